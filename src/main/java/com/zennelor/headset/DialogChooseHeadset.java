/*
 * Shows a cancelable dialog with two device lists filled from the shared ConnectionManager, and
 * connects to whichever entry is tapped. Construction builds the view, starts a device scan and
 * connects a Play services client that is used only for a location-settings check. show()
 * registers Bluetooth-state and location-provider receivers, then opens the dialog only when
 * Bluetooth is on and a location provider is enabled (or the SDK is below 23); otherwise it shows
 * a prompt, and a receiver calls show() again once the missing setting turns on. While the dialog
 * is open, a handler refreshes both lists every second until dismiss() stops it.
 */
package com.zennelor.headset;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.insightapp.R;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.Pyze;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.RequirementDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;

/**
 * Implements the location-settings callback so that checkLocationSettings() can pass this dialog
 * itself, and onResult then handles the outcome.
 */
public class DialogChooseHeadset extends Dialog implements ResultCallback<LocationSettingsResult> {

    /**
     * Must be an Activity: the item clicks, the third refresh click, refreshList and onResult all
     * cast it to Activity, and any other Context fails at that cast.
     */
    private Context mContext;

    private ListView lvEpocPluses;
    private ListView lvInsights;

    /**
     * Both adapters start empty, and only refreshList fills them.
     */
    private DeviceListAdapter epocAdapter;
    private DeviceListAdapter insightAdapter;

    /**
     * Shared instance that supplies the device lists and performs the connect calls.
     */
    private ConnectionManager connectionManager;

    String tag = "ChooseHeadsetDialog-ConnectToHeadset";


    // Location
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Describes what the settings check asks for; the shown code never requests location updates
     * with it.
     */
    protected LocationRequest mLocationRequest;
    protected LocationSettingsRequest mLocationSettingsRequest;

    /**
     * In milliseconds: a 10 s desired interval and a 5 s fastest interval for the request sent to
     * the settings check.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;

    /**
     * Request code for the system resolution dialog; the hosting Activity gets that dialog's
     * result under this code.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 0x1;

    // Device could not be detected.
    MontserratLightTextView tvNoHeadsetDetected;
    /**
     * Bound to the Looper of the thread that builds the dialog; refreshList and its repeats run
     * there.
     */
    Handler handler = new Handler();

    /**
     * Lets the detected event fire once each time the lists go from empty to non-empty.
     */
    boolean isDeviceDetected = false;

    // Store number click refresh device when not detected headset. (For Pyze track  "Headaset could not be detected")
    int refreshClickCount = 0;

    // Reset when dismiss dialog.
    boolean isRefreshingAnim = false;

    // Anim for refresh device image button
    RotateAnimation rotate;

    public DialogChooseHeadset(Context context) {
        super(context);
        mContext = context;


        // Starts a scan as soon as the dialog is created, before it is ever shown.
        connectionManager = ConnectionManager.shareInstance(context);
        connectionManager.refreshDevices();

        isDeviceDetected = false;
        refreshClickCount = 0;
        isRefreshingAnim = false;

        // One turn about the view's centre per second with 4 repeats, so each refresh spins for
        // about 5 s (5 runs × 1000 ms).
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(4);
        rotate.setInterpolator(new LinearInterpolator());
        // The flag set between start and end blocks a new scan while the icon is still spinning.
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isRefreshingAnim = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isRefreshingAnim = false;
            }
        });


        // createLocationRequest must run before buildLocationSettingsRequest, which reads
        // mLocationRequest; the client's connect starts here so it can be ready before the check
        // runs.
        buildGoogleApiClient();
        createLocationRequest();
        buildLocationSettingsRequest();
        mGoogleApiClient.connect();
        // Builds the content view last, after the manager and animation exist.
        getWidgets();
    }

    /**
     * Does nothing if either the button or the animation is null.
     */
    public void startRefreshAnim(ImageButton imageButton) {
        if (imageButton != null && rotate != null) {
            imageButton.startAnimation(rotate);
        }
    }

    /**
     * Builds a GoogleApiClient. Uses {@code #addApi} to request the LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * High accuracy with the intervals above; this request only feeds the settings request.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Wraps the single location request; it is built once and reused by every check.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Asynchronous: the result arrives later in onResult. Only the prompt's "Turn on" button calls
     * this.
     */
    protected void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(
                mGoogleApiClient,
                mLocationSettingsRequest
        );
        result.setResultCallback(this);
    }

    /**
     * requestWindowFeature has to come before setContentView, because Android rejects window
     * features once content has been added.
     */
    public void getWidgets() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_headset);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        tvNoHeadsetDetected = (MontserratLightTextView) findViewById(R.id.tvNoHeadsetDetected);

        insightAdapter = new DeviceListAdapter(mContext, new ArrayList<>());
        lvInsights = (ListView) findViewById(R.id.lvInsights);
        lvInsights.setAdapter(insightAdapter);
        lvInsights.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Pyze.selectDevice(((Activity) mContext).getApplication(), "Insight");
                // The position goes straight to the manager, which works because refreshList fills
                // the adapter in the order of the manager's list; dismiss then stops the refresh
                // loop.
                connectionManager.connectToInsight(position);
                dismiss();
            }
        });

        epocAdapter = new DeviceListAdapter(mContext, new ArrayList<>());
        lvEpocPluses = (ListView) findViewById(R.id.lvEpocPluses);
        lvEpocPluses.setAdapter(epocAdapter);
        lvEpocPluses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Pyze.selectDevice(((Activity) mContext).getApplication(), "EPOC+");
                connectionManager.connectToEpocPlus(position);
                dismiss();
            }
        });

        final ImageButton btRefresh = (ImageButton) findViewById(R.id.ibRefresh);
        btRefresh.findViewById(R.id.ibRefresh);

        RelativeLayout btnRefreshDevice = (RelativeLayout) findViewById(R.id.btnRefreshDevice);
        btnRefreshDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click is counted, even during the spin, and the event is sent only at
                // exactly the third click; dismiss resets the count.
                refreshClickCount++;
                if (refreshClickCount == 3) {
                    Pyze.headsetConnectFailed(((Activity) mContext).getApplication(), "MULTI_RAGE_REFRESH_CLICKS", UserDetails.pyzeAccountID, "", "");
                }

                // A click during the spin adds to the count but starts no new scan.
                if (!isRefreshingAnim) {
                    startRefreshAnim(btRefresh);
                    connectionManager.refreshDevices();
                }
            }
        });

    }


    /**
     * SUCCESS needs no action, and status codes not listed in the switch are ignored.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                // All location settings are satisfied.
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a resolution dialog.
                try {
                    // Opens the system dialog through the host Activity, which gets the result as
                    // REQUEST_CHECK_SETTINGS; if location is then enabled, gpsReceiver, registered
                    // in show(), reopens this dialog.
                    status.startResolutionForResult(
                            (Activity) mContext,
                            REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    Log.e(tag, "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                Log.e(tag, "Location settings are inadequate, and cannot be " +
                        "fixed here. Dialog not created.");
                break;
        }
    }

    // Turn on location provider for device with SDK >= 23 (Android 6.0+).
    private void checkLocation() {
        // Full-screen translucent prompt. "Turn on" runs the settings check. "Cancel" only closes
        // the prompt, and the headset dialog reopens only when a receiver later sees location or
        // Bluetooth come on.
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_requirement);


        final Button btnOK = (Button) dialog.findViewById(R.id.btnOk);
        btnOK.setText("Turn on");
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                checkLocationSettings();
            }
        });
        Button btnSettings = (Button) dialog.findViewById(R.id.btnSettings);
        TextView tvNotice = (TextView) dialog.findViewById(R.id.tvNotice);
        tvNotice.setText("Turn on Location to allow the app connect to your headet.");
        btnSettings.setText("Cancel");
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void show() {
        // A call while the dialog already shows (a receiver's repeat) changes nothing. Otherwise
        // both receivers are registered, even when the checks below keep the dialog hidden.
        // dismiss() unregisters each of them once.
        if (isShowing()) return;
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(bluetoothReceiver, filter);


        mContext.registerReceiver(gpsReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

        /*
        Check bluetooth.
         */
        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        /*
        Check Location.
         */

        boolean gps_enabled = false;
        boolean network_enabled = false;

        // If a provider query throws, its try block leaves that flag false.
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        // exceptions will be thrown if provider is not permitted
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // Bluetooth is checked first: when it is off, the requirement dialog opens and the
        // location state is not checked.
        if (!mBtAdapter.isEnabled()) {
            RequirementDialog requirementDialog = new RequirementDialog(1,
                    mContext);
            requirementDialog.showDialog();

            Log.e(tag, "API: " + Build.VERSION.SDK_INT);
        } else if ((gps_enabled || network_enabled) || (Build.VERSION.SDK_INT < 23)) {
            // Below SDK 23, the dialog opens with no location provider on.
            super.show();

            // The first list refresh runs 100 ms after opening, and refreshList then repeats every
            // 1000 ms.
            handler.postDelayed(updateDeviceList, 100);
        } else {
            checkLocation();
        }
    }


    @Override
    public void dismiss() {
        // Resetting the click count and the spin flag lets the next show() start fresh.
        refreshClickCount = 0;
        isRefreshingAnim = false;
        if (rotate != null) {
            rotate.cancel();
        }
        // Removing the pending refresh ends the loop that refreshList keeps posting.
        handler.removeCallbacks(updateDeviceList);
        mContext.unregisterReceiver(bluetoothReceiver);
        mContext.unregisterReceiver(gpsReceiver);
        super.dismiss();
    }

    /**
     * Clears and refills both adapters on each call, so positions always match the manager's
     * latest lists; it then posts itself again 1000 ms later.
     */
    void refreshList() {
        insightAdapter.clear();
        insightAdapter.notifyDataSetChanged();
        insightAdapter.addAll(connectionManager.getInsights());
        insightAdapter.notifyDataSetChanged();

        epocAdapter.clear();
        epocAdapter.notifyDataSetChanged();
        epocAdapter.addAll(connectionManager.getEpocPlus());
        epocAdapter.notifyDataSetChanged();

        // With both lists empty, the "not detected" text shows and the flag resets, so a later
        // detection is reported again.
        if (insightAdapter.getCount() == 0 && epocAdapter.getCount() == 0) {
            isDeviceDetected = false;
            if (tvNoHeadsetDetected != null) {
                tvNoHeadsetDetected.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvNoHeadsetDetected != null) {
                // track Pyze event :"Headset Detected"
                if (!isDeviceDetected) {
                    isDeviceDetected = true;
                    Pyze.deviceDetected(((Activity) mContext).getApplication());
                }
                if (tvNoHeadsetDetected != null) {
                    tvNoHeadsetDetected.setVisibility(View.GONE);
                }
            }

        }

        handler.postDelayed(updateDeviceList, 1000);
    }

    /**
     * Kept in a field so the same instance is passed to postDelayed and removeCallbacks.
     */
    private Runnable updateDeviceList = new Runnable() {
        @Override
        public void run() {
            refreshList();
        }
    };

    /**
     * Queries both providers on each change; the non-short-circuit | checks the network provider
     * even when GPS is on.
     */
    private BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            gps_enabled |= manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (gps_enabled | manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                Handler handlers = new Handler();
                // show() is called 500 ms later, and it returns at once if the dialog is already
                // open.
                handlers.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        show();
                        Log.e(tag, "turn on location ok");
                    }
                }, 500);

            }
        }
    };

    /**
     * Acts only on STATE_ON; STATE_OFF just logs and leaves an open dialog open, and other states
     * or a missing extra (ERROR) fall through.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.e(tag, "Bluetooth off");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Handler handlers = new Handler();
                        handlers.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                show();
                                Log.e(tag, "Bluetooth on");
                            }
                        }, 500);


                        break;
                }
            }
        }
    };

}
