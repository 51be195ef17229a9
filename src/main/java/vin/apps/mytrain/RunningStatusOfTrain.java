/*
 * Shows the live running status of one train. onCreate reads the train name, train code and
 * journey date from the launching intent, and getTrainStatus shows a non-cancelable progress
 * overlay and sends a GET request whose reply comes back to onSuccess or onError with action id 1.
 * onSuccess parses the JSON reply into one TimelineRow per route stop, choosing status text, row
 * shading and line style from the arrival and departure flags, then lists the rows through a
 * TimelineViewAdapter. Either callback dismisses the overlay, so it stays up until the request
 * finishes.
 */
package vin.apps.mytrain;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.manager.RequestManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import vin.apps.mytrain.adator.TimelineViewAdapter;
import vin.apps.mytrain.apicommon.ApiCommon;
import vin.apps.mytrain.data.TimelineRow;

public class RunningStatusOfTrain extends AppCompatActivity implements RequestManager.RequestListener {


    /**
     * Returns 32 for any bounds; onSuccess gives this value to every row as its image size.
     */
    private int getImageSize(int min, int max) {

        return 32;
    }

    /**
     * Sets the window status bar color on API 21 and above, and does nothing on older versions or
     * when the activity has no window.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarColor(@ColorInt int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (getWindow() != null) {
                getWindow().setStatusBarColor(statusBarColor);
            }
        }
    }

    /**
     * Holds the rows of the last successful reply; onSuccess replaces it with a new list each time
     * and hands that list to a new adapter.
     */
    private ArrayList<TimelineRow> TimelineRowsList = new ArrayList<>();
    ListView listView;
    ArrayAdapter<TimelineRow> myAdapter;
    TextView trainNameLabel;
    TextView positionLabel;
    /**
     * Starts as the name from the intent; onSuccess appends the source and destination station
     * names before showing it in trainNameLabel.
     */
    String trainName;
    /**
     * Train code from the intent, trimmed in onCreate and put into the request URL path; doj is
     * the journey date placed after "/date/".
     */
    String code = "";
    String doj = "";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_running_status_of_train);
        ActionBar ab = getSupportActionBar();
        trainNameLabel = (TextView) findViewById(R.id.trainNameLabel);

        positionLabel = (TextView) findViewById(R.id.positionLabel);
        ab.setTitle(getString(R.string.live_status));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The intent must carry the extras trainName, code and doj; a missing extras bundle, or a
        // missing code that is then trimmed, throws before any request is sent.
        trainName = getIntent().getExtras().getString("trainName");
        trainNameLabel.setText(trainName);
        code = getIntent().getExtras().getString("code").trim();
        doj = getIntent().getExtras().getString("doj");
        listView = (ListView) findViewById(R.id.statusList);


        // The request starts only after the views are found, so the callbacks can fill
        // positionLabel, trainNameLabel and listView.
        getTrainStatus();
    }


    public int getRandomColor() {
        Random rnd = new Random();
        return Color.BLUE;
    }

    /**
     * Returns 3 for any bounds, so each row that matches one of the arrival branches in onSuccess
     * gets a below-line size of 3.
     */
    public int getRandomNumber(int min, int max) {
        return 3;
    }

    public Date getRandomDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date randomDate = new Date();
        Date startDate = null;
        try {
            startDate = sdf.parse("02/09/2015");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return startDate;
    }

    public void getTrainStatus() {
        // The dialog is not cancelable, so it blocks the screen until onSuccess or onError
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.show();
        // The custom layout is set after show, once the dialog window exists, and the transparent
        // background leaves only that layout visible.
        progressDialog.setContentView(R.layout.progress_hud);
        // The URL is baseURL and liveStatus followed by /code/date/doj/apikey/key; action id 1 is
        // the tag that both callbacks check before acting.
        RequestManager.getInstance().get(ApiCommon.baseURL + ApiCommon.liveStatus + "/" + code + "/date/" + doj + "/apikey/" + ApiCommon.ApiKey, this, 1);
    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
        // Replies tagged with any other action id are ignored, and the overlay stays up.
        if (actionId == 1) {

            try {
                // Dismissed before parsing, so a parse failure below still removes the overlay.
                progressDialog.dismiss();
                JSONObject jsonObject = new JSONObject(response);
                int statusCode = jsonObject.getInt("response_code");
                // A reply whose response_code is not 200 only dismisses the overlay and leaves the
                // list and labels as they were.
                if (statusCode == 200) {
                    int bellowLineSize = 0;
                    positionLabel.setText(jsonObject.getString("position"));
                    TimelineRowsList = new ArrayList<TimelineRow>();
                    JSONArray array = jsonObject.getJSONArray("route");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        TimelineRow row = new TimelineRow();
                        // The station value is read as a string and parsed again, which accepts
                        // both a nested object and a JSON-encoded string; its code and name fill
                        // the row label.
                        String station = json.getString("station");
                        JSONObject object = new JSONObject(station);
                        row.setStationCode(object.getString("code"));
                        row.setStationName(object.getString("name"));
                        row.setHasArrived(json.getBoolean("has_arrived"));
                        row.setHasDepart(json.getBoolean("has_departed"));
                        row.setActArriv(json.getString("actarr"));
                        row.setActDepart(json.getString("actdep"));
                        row.setScheduleArrv(json.getString("scharr"));
                        // A scheduled arrival of "source" marks the first stop and a scheduled
                        // departure of "destination" the last, so a name "Mail" with stations AAA
                        // and BBB becomes "Mail AAA" and then "Mail AAA To BBB".
                        if (json.getString("scharr").equalsIgnoreCase("source")) {
                            trainName = trainName + " " + object.getString("name");
                        }
                        if (json.getString("schdep").equalsIgnoreCase("destination")) {
                            trainName = trainName + " To " + object.getString("name");
                        }
                        row.setScheduleDepart(json.getString("schdep"));
                        // Otherwise a first word that is a whole number of minutes is shown as
                        // hours and minutes: "135 mins late" gives 135 / 60 = 2 and 135 % 60 = 15,
                        // shown as " 2 h15 m". Any other status, such as a rescheduled notice, is
                        // shown as it is.
                        if (json.getString("status").equalsIgnoreCase("0 mins late")) {
                            row.setStatus("On Time");
                        } else {
                            String status = json.getString("status");
                            // Status is split on single spaces; an empty status leaves s[0] empty,
                            // which fails the digit pattern, so the status is kept as given.
                            String[] s = status.split(" ");

                            // the delay in minutes is the first word, shown as hours and minutes
                            String firstPosition = s[0];
                            // Only an optional minus sign followed by digits counts as minutes; a
                            // number beyond int range makes parseInt throw, and the catch below
                            // reports it as a toast and no list is built.
                            if (firstPosition.matches("-?\\d+")) {
                                int m = Integer.parseInt(firstPosition);
                                int hour = m / 60;
                                int minnutesRemaining = m % 60;


                                status = " " + hour + " h" + minnutesRemaining + " m";
                            }

                            row.setStatus(status);
                        }
                        // Every key read in this loop is required; a missing one throws
                        // JSONException, and the whole list for this reply is abandoned.
                        row.setScheduleDate(json.getString("scharr_date"));
                        row.setActArivDate(json.getString("actarr_date"));
                        //whether the row has arrived at the stop or not?
                        if (json.getBoolean("has_arrived") && (!json.getBoolean("has_departed"))) {

                            row.setBellowLineColor(Color.BLACK);

                            row.setBellowLineSize(getRandomNumber(1, 2));
                            row.setIsdepart(false);
                        } else if (json.getBoolean("has_arrived") && (json.getBoolean("has_departed"))) {
                            row.setBellowLineColor(Color.LTGRAY);
                            row.setImage(BitmapFactory.decodeResource(this.getResources(), R.drawable.gray_circle));
                            bellowLineSize = getRandomNumber(1, 2);
                            row.setBellowLineSize(bellowLineSize);
                            row.setIsdepart(true);

                        } else if ((!json.getBoolean("has_arrived")) && (!json.getBoolean("has_departed"))) {
                            row.setBellowLineColor(Color.BLACK);
                            row.setImage(BitmapFactory.decodeResource(this.getResources(), R.drawable.gray_circle));

                            bellowLineSize = getRandomNumber(1, 2);
                            row.setBellowLineSize(bellowLineSize);
                            row.setIsdepart(false);
                        }

                        row.setImageSize(getImageSize(1, 2));
                        TimelineRowsList.add(row);

                    }
                    // Set only after the loop, so the label carries both station names added
                    // above.
                    trainNameLabel.setText(trainName);
                    // A new adapter is built for each successful reply; resource id 0 is passed
                    // because the adapter inflates its own row layout in getView.
                    myAdapter = new TimelineViewAdapter(this, 0, TimelineRowsList, true);
                    listView.setAdapter(myAdapter);
                }
            } catch (Exception e) {
                // The dialog is already dismissed, so the failure is shown as onError shows one.
                e.printStackTrace();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        if (actionId == 1) {
            // Shows the request library's message and removes the overlay; the list keeps whatever
            // it showed before.
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRequest() {

    }


}
