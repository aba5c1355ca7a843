/*
 * Builds a page of four tappable rows and sends each tap to its target. Settings and about open
 * their activities, share offers a text/plain invitation through the system chooser, and feedback
 * hands off to AboutUs.emailUs. onCreateView looks up the rows in about_fragment and attaches all
 * four listeners before it returns the view.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

public class AboutFragment extends Fragment {

    RelativeLayout settings_div, aboutDiv, shareDiv, feedbackDiv;

    private InterstitialAd interstitialAd;
    /*facebook ads begins*/
    private RelativeLayout nativeContainerLay;
    private NativeAdLayout nativeAdLayout;
    private RelativeLayout nativeDummyContainer;
    private RelativeLayout bannerAdLay;
    private NativeAdLayout  nativeAdContainer;
    private LinearLayout  adContainer;
    private RelativeLayout  dummyBannerContainer;
    /*end of facebook ads*/


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.about_fragment, container, false);


        settings_div = (RelativeLayout) v.findViewById(R.id.settings_div);

        aboutDiv = (RelativeLayout) v.findViewById(R.id.about_div);

        shareDiv  = (RelativeLayout) v.findViewById(R.id.share_div);
        feedbackDiv = (RelativeLayout) v.findViewById(R.id.feedback_div);


        interstitialAd = Utils.forInterstitialShow(getActivity());


        settings_div.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getContext() is non-null only while the fragment is attached, which holds
                // whenever its rows are on screen to be tapped.
                Intent intent = new Intent(getContext(), SettingsActivity.class);
                getContext().startActivity(intent);
            }
        });


        aboutDiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(), AboutUs.class);
                getContext().startActivity(intent);
            }
        });

        shareDiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();

            }
        });

        feedbackDiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AboutUs.emailUs(getContext());


            }
        });

        return v;
    }


    /********************************Sharing Application to others*************************************/
    public void shareApp() {
        // The store address is appended straight after the string resource, so any space or line
        // break before it has to come from the resource text.
        String shareText = getResources().getString(R.string.setting_share_content)+"https://play.google.com/store/apps/details?id=com.velrario.superspeed.cleaner.cpucooler.maxbooster";
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The same text fills both the subject and the body of the share intent.
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareText);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        try {
            // The chooser lists every app that accepts text/plain. If starting it throws, for
            // example when no activity can handle the intent, the catch shows a long toast instead
            // of letting the exception escape.
            startActivity(Intent.createChooser(shareIntent, getString(R.string.more_share)));
        } catch (Exception e) {

            Toast.makeText(getContext(), getString(R.string.more_share_soft), Toast.LENGTH_LONG).show();
        }
    }



}
