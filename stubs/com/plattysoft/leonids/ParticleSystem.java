// Stands in for the Leonids particle library's ParticleSystem (com.plattysoft.leonids, not served
// anywhere reachable). Written from CoolingActivity's calls, with only the members it uses: a view
// laid over the activity's content draws the drawable as particles born at the emitter view.
package com.plattysoft.leonids;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private static final long FRAME_MS = 16;

    private final Activity activity;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Particle> particles = new ArrayList<Particle>();

    // Speeds in pixels per millisecond, angles in degrees (0 is right, 90 is down), rotation in
    // degrees per second, acceleration in pixels per millisecond squared.
    private float speedMin, speedMax;
    private int angleMin, angleMax;
    private float rotationSpeed;
    private float acceleration;
    private int accelerationAngle;

    private View emitter;
    private int particlesPerSecond;
    private long emitStart;
    private long emitted;
    private ParticleView particleView;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = activity.getResources().getDrawable(drawableResId);
        this.timeToLive = timeToLive;
    }

    /**
     * Speeds are used here as pixels per millisecond, as given. Leonids instead reads them as dp
     * per millisecond and scales them by the screen density, so particles here move more slowly on
     * dense screens than they would with the library.
     */
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = minAngle;
        this.angleMax = maxAngle;
        return this;
    }

    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    /**
     * The acceleration, too, stays in raw pixels per millisecond squared. Leonids converts it from
     * dp by the screen density.
     */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    /** Emits particlesPerSecond particles from the emitter's centre until cancel(). */
    public void emit(View emitter, int particlesPerSecond) {
        this.emitter = emitter;
        this.particlesPerSecond = particlesPerSecond;
        this.emitStart = SystemClock.uptimeMillis();
        this.emitted = 0;
        if (particleView == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            particleView = new ParticleView(activity);
            content.addView(particleView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    /** Stops emitting and removes the particles and their view. */
    public void cancel() {
        handler.removeCallbacks(frame);
        emitter = null;
        particles.clear();
        if (particleView != null) {
            ViewGroup parent = (ViewGroup) particleView.getParent();
            if (parent != null) {
                parent.removeView(particleView);
            }
            particleView = null;
        }
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            Iterator<Particle> it = particles.iterator();
            while (it.hasNext()) {
                if (now - it.next().born >= timeToLive) {
                    it.remove();
                }
            }
            if (emitter != null) {
                long due = (now - emitStart) * particlesPerSecond / 1000 + 1;
                while (emitted < due) {
                    emitted++;
                    if (particles.size() < maxParticles) {
                        particles.add(newParticle(now));
                    }
                }
            }
            if (particleView != null) {
                particleView.invalidate();
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    private Particle newParticle(long now) {
        int[] from = new int[2];
        int[] origin = new int[2];
        emitter.getLocationInWindow(from);
        particleView.getLocationInWindow(origin);
        Particle p = new Particle();
        p.born = now;
        p.x = from[0] - origin[0] + emitter.getWidth() / 2f;
        p.y = from[1] - origin[1] + emitter.getHeight() / 2f;
        float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
        double angle = Math.toRadians(angleMin + random.nextInt(angleMax - angleMin + 1));
        p.vx = (float) (speed * Math.cos(angle));
        p.vy = (float) (speed * Math.sin(angle));
        return p;
    }

    private static class Particle {
        long born;
        float x, y, vx, vy;
    }

    private class ParticleView extends View {
        ParticleView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            long now = SystemClock.uptimeMillis();
            double accAngle = Math.toRadians(accelerationAngle);
            float ax = (float) (acceleration * Math.cos(accAngle));
            float ay = (float) (acceleration * Math.sin(accAngle));
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 24;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 24;
            drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
            for (Particle p : particles) {
                float t = now - p.born;
                canvas.save();
                canvas.translate(p.x + p.vx * t + ax * t * t / 2, p.y + p.vy * t + ay * t * t / 2);
                canvas.rotate(rotationSpeed * t / 1000f);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
