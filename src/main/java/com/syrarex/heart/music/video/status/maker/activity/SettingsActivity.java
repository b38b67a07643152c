/*
 * Lets the user switch notifications on or off overall and for each category listed in
 * MyApplication.tabModels, and saves those choices to the Notifications preferences. onCreate
 * opens the preference file first, then setPrefranceNotification reads the saved flags into
 * notificationMODEls, which CustomAdapter shows as a list of toggles. Row toggles and the main
 * toggle change only the in-memory state until Save is tapped. Save then writes the main flag and
 * two keys per category.
 */
package com.syrarex.heart.music.video.status.maker.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.syrarex.heart.music.video.status.maker.Extera.AdsPlacements;
import com.syrarex.heart.music.video.status.maker.Extera.SuccessToastView;
import com.syrarex.heart.music.video.status.maker.MyApplication;
import com.syrarex.heart.music.video.status.maker.R;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity {
    CompoundButton compoundButton;
    ImageView iv_back;
    TextView tv_save;
    LinearLayout layout;

    ListView listView;
    SharedPreferences.Editor editor;
    /**
     * One entry per category row. The list is the shared state between setPrefranceNotification,
     * which fills it, CustomAdapter, which displays and edits it, and the Save handler, which
     * persists it.
     */
    ArrayList<notificationMODEl> notificationMODEls = new ArrayList<>();
    SharedPreferences preference;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stores this activity in a static MyApplication field. Any other screen that assigns the
        // same field, such as SwapAndEditActivity, overwrites it.
        MyApplication.MyApplicationactivity = SettingsActivity.this;


        setContentView(R.layout.activity_setting);
        this.listView = findViewById(R.id.listivew);
        this.iv_back = findViewById(R.id.iv_back);

        this.compoundButton = findViewById(R.id.toggleCatPush);
        this.tv_save = findViewById(R.id.tv_save);
        this.layout = findViewById(R.id.layout);

        // Every key this screen reads and writes lives in this file.
        preference = getSharedPreferences("Notifications", MODE_PRIVATE);
        editor = preference.edit();

        // Must run after preference is assigned, because it reads the saved category flags from
        // it.
        setPrefranceNotification();

        try {
            // Wrapped so that a failure while showing the ad does not stop the rest of onCreate
            // from wiring the screen.
            AdsPlacements.showFullscreenAds(SettingsActivity.this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        this.iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.finish();
            }
        });

        // A missing key counts as on, so on first launch the main toggle is checked and the
        // category list is visible.
        if (!preference.getBoolean("Notification_OnOFF", true)) {
            this.compoundButton.setChecked(false);
            this.layout.setVisibility(View.GONE);
        } else {
            this.compoundButton.setChecked(true);
        }
        // This listener only shows or hides the category list. The new state is written only when
        // Save is tapped, so leaving through the back arrow discards it.
        this.compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    SettingsActivity.this.layout.setVisibility(View.VISIBLE);
                } else {
                    SettingsActivity.this.layout.setVisibility(View.GONE);
                }


            }
        });
        this.tv_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The main flag is applied on its own, so it is saved even when no category data
                // exists.
                SettingsActivity.this.editor.putBoolean("Notification_OnOFF", SettingsActivity.this.compoundButton.isChecked()).apply();
                // Repeats the guard in setPrefranceNotification. Without category data the list is
                // empty and only the main flag is stored.
                if (!(MyApplication.tabModels==null || MyApplication.tabModels.getData()==null)){
                   for (int i=0;i<SettingsActivity.this.notificationMODEls.size();i++){
                       if (SettingsActivity.this.notificationMODEls.get(i).isIschecked()){
                           // Each category is stored under two keys: its name, which
                           // setPrefranceNotification reads back, and "Notification" plus its id.
                           // For example, id 7 gives "Notification7".
                           SettingsActivity.this.editor.putBoolean(SettingsActivity.this.notificationMODEls.get(i).getName(),true);
                           // apply() commits every pending edit on the shared editor, including
                           // the name key put just above.
                           SettingsActivity.this.editor.putBoolean("Notification"+SettingsActivity.this.notificationMODEls.get(i).getId(),true).apply();
                       }else {
                           SettingsActivity.this.editor.putBoolean(SettingsActivity.this.notificationMODEls.get(i).getName(),false);
                           SettingsActivity.this.editor.putBoolean("Notification"+SettingsActivity.this.notificationMODEls.get(i).getId(),false).apply();
                       }
                   }

                }


                try {

                    // A toast with a custom inflated view and a success animation is shown after
                    // saving. Any failure here is caught, so the preferences are already stored
                    // either way.
                    Toast toast = new Toast(getApplicationContext());
                    View toastView =  LayoutInflater.from(getApplicationContext()).inflate(R.layout.success_toast_layout,null,false);

                    TextView txt_toast = toastView.findViewById(R.id.toastMessage);
                    txt_toast.setText("Update Data Sucessfully.");
                    txt_toast.setBackgroundResource(R.drawable.success_toast);
                    txt_toast.setTextColor(Color.parseColor("#FFFFFF"));

                    SuccessToastView successToastView = toastView.findViewById(R.id.successView);
                    successToastView.startAnim();
                    toast.setView(toastView);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();


                } catch (Exception e) {
                    e.printStackTrace();
                }





            }
        });
    }

    public void setPrefranceNotification() {

        // Replaces the list rather than clearing it, so each call rebuilds the rows from scratch.
        notificationMODEls = new ArrayList();
        if (!(MyApplication.tabModels==null || MyApplication.tabModels.getData()==null)){
        // Starts at index 1, so the first entry of the data list never gets a row. With 5 entries,
        // rows are made for indexes 1 to 4.
        for (int i = 1; i < MyApplication.tabModels.getData().size(); i++) {

            // Looks up the flag by category name and defaults to true, so a category that has
            // never been saved starts checked. Two categories with the same name share one key.
            if (preference.getBoolean(MyApplication.tabModels.getData().get(i).getName(), true)) {
                notificationMODEls.add(new notificationMODEl( MyApplication.tabModels.getData().get(i).getId(), MyApplication.tabModels.getData().get(i).getName(), true));
            } else {
                notificationMODEls.add(new notificationMODEl( MyApplication.tabModels.getData().get(i).getId(), MyApplication.tabModels.getData().get(i).getName(), false));
            }
        }
            // The adapter is attached only when category data exists. Otherwise the ListView stays
            // without an adapter.
            listView.setAdapter(new CustomAdapter(getApplicationContext()));

        }



    }


    /**
     * Row model holding a category's id, its display name and its checked state. Save reads the
     * checked state, and the row toggle changes it.
     */
    class notificationMODEl {
        int id;
        String name;
        boolean ischecked;

        notificationMODEl(int id, String name, boolean ischecked) {
            this.id = id;
            this.name = name;
            this.ischecked = ischecked;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        boolean isIschecked() {
            return this.ischecked;
        }

        void setIschecked(boolean ischecked) {
            this.ischecked = ischecked;
        }
    }


    /**
     * getCount reads the activity's notificationMODEls directly instead of items added to the
     * ArrayAdapter, so rows always match the list that setPrefranceNotification built.
     */
    public class CustomAdapter extends ArrayAdapter<notificationMODEl> {
        Context mContext;

        CustomAdapter(Context context) {
            super(context, R.layout.item_setting_push);
            this.mContext = context;
        }

        public int getCount() {
            return SettingsActivity.this.notificationMODEls.size();
        }

        @NonNull
        public View getView(int i, View view, @NonNull ViewGroup viewGroup) {
            final ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_setting_push, viewGroup, false);
                viewHolder.txtName = view.findViewById(R.id.txtCatName);
                viewHolder.toggleButton = view.findViewById(R.id.toggleCatPush);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Views are recycled through the ViewHolder, so both the name and the toggle state are
            // set again on every bind. Otherwise a reused row would show another category's state.
            viewHolder.txtName.setText(SettingsActivity.this.notificationMODEls.get(i).getName());

            if (SettingsActivity.this.notificationMODEls.get(i).isIschecked()) {
                viewHolder.toggleButton.setChecked(true);
            } else {
                viewHolder.toggleButton.setChecked(false);
            }
            // A click listener is used instead of a checked-change listener, so the setChecked
            // calls made while binding never touch the model. Each bind replaces the listener, so
            // it always acts on the current position i.
            viewHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (!viewHolder.toggleButton.isChecked()) {
                        viewHolder.toggleButton.setChecked(false);
                        SettingsActivity.this.notificationMODEls.get(i).setIschecked(false);
                        return;
                    }
                    viewHolder.toggleButton.setChecked(true);
                    SettingsActivity.this.notificationMODEls.get(i).setIschecked(true);
                }
            });
            return view;
        }

        private class ViewHolder {

            TextView txtName;
            ToggleButton toggleButton;

            private ViewHolder() {
            }
        }
    }

}
