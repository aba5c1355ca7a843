/*
 * Binds a list of AppTaskModel entries to rows of R.layout.item_app_task, showing each app's icon,
 * its name with its permission count, a three-band risk label and a favorite marker. The
 * constructor sorts the list by app name, and getView, getCount and getItem all read that same
 * list. For each row it binds, getView calls checkFavoriteItem, which reloads the saved favorites
 * through SharedPreference and matches them by package name.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.TinyDB.SharedPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RiskAdapter extends ArrayAdapter<AppTaskModel> {

    private Context context;
    /**
     * This is the same list object the caller passed in, so the in-place sort and any later
     * changes by the caller show up in the rows.
     */
    private ArrayList<AppTaskModel> listRiskApps;
    SharedPreference sharedPreference;


    public RiskAdapter(Context context, ArrayList<AppTaskModel> listApps) {
        super(context, R.layout.item_app_task, listApps);
        this.context = context;
        this.listRiskApps = listApps;
        sharedPreference = new SharedPreference();

        // sort the apps based on the app name in alphabetical order
        Collections.sort(listApps, new Comparator<AppTaskModel>() {
            @Override
            public int compare(AppTaskModel o1, AppTaskModel o2) {
                // String.compareTo is case-sensitive, so names starting with an uppercase letter
                // come before those starting with a lowercase one, e.g. "Zoom" before "alarm".
                return o1.getAppName().compareTo(o2.getAppName());
            }
        });
    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        TextView txtApp;
        TextView riskCal;
        ImageView ivIcon;
        ImageView trusted;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder; // view lookup cache stored in tag
        // With no recycled row available, a new one is inflated against parent without being
        // attached, so the layout's own size attributes still apply.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_app_task, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.txtApp      = (TextView)  convertView.findViewById(R.id.appName);
            viewHolder.riskCal     = (TextView) convertView.findViewById(R.id.riskCalculate);
            viewHolder.ivIcon      = (ImageView) convertView.findViewById(R.id.appIcon);
            viewHolder.trusted = (ImageView) convertView.findViewById(R.id.trustedIcon);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, and every view below is rebound, so
            // nothing from the previous app stays visible.
            viewHolder   = (ViewHolder) convertView.getTag();
        }

        AppTaskModel app = getItem(position);

        try {
            // A package that cannot be found is logged and gets the default icon, so a recycled row
            // does not keep the previous app's; the rest of the row is still bound.
            viewHolder.ivIcon.setImageDrawable(context.getPackageManager().getApplicationIcon(app.pkgName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            viewHolder.ivIcon.setImageDrawable(context.getPackageManager().getDefaultActivityIcon());
        }

        viewHolder.txtApp.setText(app.getAppName() + " (" + app.getPermissionsTotal() + ")");
        // Risk bands by permission count are 0 to 6 low in green, 7 to 12 normal in yellow, and
        // above 12 high in red; 9 permissions gives the normal label in yellow.
        if (app.getPermissionsTotal() <= 6) {
            viewHolder.riskCal.setText(context.getString(R.string.lowRisk));
            viewHolder.riskCal.setTextColor(Color.GREEN);
        }else if(app.getPermissionsTotal() > 6 & app.getPermissionsTotal() <=12){
            viewHolder.riskCal.setText(context.getString(R.string.normalRisk));
            viewHolder.riskCal.setTextColor(Color.YELLOW);
        }else if (app.getPermissionsTotal() > 12){
            viewHolder.riskCal.setText(context.getString(R.string.HighRisk));
            viewHolder.riskCal.setTextColor(Color.RED);
        }

        // The tag records which image is shown: "green" for a saved favorite and "grey" otherwise.
        if (checkFavoriteItem(app)){
            viewHolder.trusted.setImageResource(R.drawable.trusted);
            viewHolder.trusted.setTag("green");
        }else {
            viewHolder.trusted.setImageResource(R.drawable.not_trusted);
            viewHolder.trusted.setTag("grey");
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return listRiskApps.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public AppTaskModel getItem(int position) {
        return listRiskApps.get(position);
    }


    /**
     * Returns true when any saved favorite has the same package name as checkApp, ignoring case,
     * and false when the favorites list is null. The favorites are reloaded on every call, which
     * means once per bound row.
     */
    public boolean checkFavoriteItem(AppTaskModel checkApp) {
        boolean check = false;
        ArrayList<AppTaskModel> favorites = sharedPreference.getFavorites(getContext());
        if (favorites != null) {
            for (AppTaskModel app : favorites) {
                if (app.getPkgName().equalsIgnoreCase(checkApp.getPkgName())) {
                    check = true;
                    break;
                }
            }
        }
        return check;
    }

}
