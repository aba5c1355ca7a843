/*
 * Builds a tools page whose three rows each open another screen: device info, the app task screen,
 * or an image viewer chosen by the system. Device info opens directly only when
 * MainActivity.checkPermission() returns true. Otherwise the permission result callback opens it
 * once the first requested permission is granted.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.AppTaskActivity;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

public class ToolsFragment extends Fragment {
    RelativeLayout about_device,manage_app_div,boos_space_div;
    private NativeAdLayout nativeAdLayout,nativeAdContainer;
    private RelativeLayout bannerAdLay, dummyBannerContainer,nativeContainerLay,nativeDummyContainer;
    private LinearLayout adContainer;
    private InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.tools_fragment,container,false);

        about_device = view.findViewById(R.id.device_info_div);

        manage_app_div = view.findViewById(R.id.manage_app_div);
        boos_space_div = view.findViewById(R.id.boost_space_div);

        interstitialAd = Utils.forInterstitialShow(getActivity());



        // click event of device info

        about_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check returns false, this click opens nothing. The screen can then be
                // reached only through onRequestPermissionsResult below.
                if (MainActivity.checkPermission()){
                    Intent intent = new Intent(getContext(), DeviceInfoActivity.class);
                    getContext().startActivity(intent);
                }

            }
        });


        // manage app activity start on click event
        manage_app_div.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AppTaskActivity.class);
                getContext().startActivity(intent);
            }
        });


        // open an image viewer
        boos_space_div.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent names only a MIME type and no data, so the system chooses an app
                // registered to view images. FLAG_ACTIVITY_NEW_TASK starts that app in its own
                // task.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setType("image/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });



        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the result for MainActivity.MY_PERMISSIONS_REQUEST_ALL is handled, and only
        // grantResults[0] is checked. The screen therefore opens when the first permission in the
        // request is granted, even if others were denied. An empty result array, as for a
        // cancelled request, opens nothing.
        if (requestCode == MainActivity.MY_PERMISSIONS_REQUEST_ALL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getContext(), DeviceInfoActivity.class);
                        getContext().startActivity(intent);
                        Toast.makeText(getContext(), "Getting your Device Permissions", Toast.LENGTH_LONG).show();
                    }
                });
        }

    }
}
