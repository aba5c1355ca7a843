package com.velrario.superspeed.cleaner.cpucooler.maxbooster.Models;

/**
 * Declared as a field type by SplashScreen, which never fills it.
 */
public class AppDetails {
}
