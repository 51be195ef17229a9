/*
 * Draws each stop of the running-status list. getView inflates a new ctimeline_row for every
 * position instead of reusing convertView, labels the stop as its name with the code in brackets,
 * shows its status, and writes scheduled and actual arrival and departure times as HTML with the
 * actual time in red. Rows flagged isdepart get a light grey background and the others white. The
 * list passed in is kept in RowDataList as well as given to ArrayAdapter, and getView reads rows
 * from that field by position.
 */
package vin.apps.mytrain.adator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vin.apps.mytrain.R;
import vin.apps.mytrain.data.TimelineRow;

public class TimelineViewAdapter extends ArrayAdapter<TimelineRow> {


    /**
     * Same list handed to the superclass; getView reads it by position, so it must hold at least
     * position + 1 rows.
     */
    private List<TimelineRow> RowDataList;
    private Context context;
    private Resources res;

    public TimelineViewAdapter(Context context, int textViewResourceId, ArrayList<TimelineRow> TimelineRowObjects, boolean orderTheList) {
        //constructor
        super(context, textViewResourceId, TimelineRowObjects);
        this.context = context;
        res = context.getResources();
        this.RowDataList = TimelineRowObjects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        TimelineRow RowData = RowDataList.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //force the view to not keep its recycler
        convertView = inflater.inflate(R.layout.ctimeline_row, null);


        TextView stationKms = (TextView) convertView.findViewById(R.id.stationKms);
        TextView stationLabel = (TextView) convertView.findViewById(R.id.stationLabel);
        TextView schArvLbl = (TextView) convertView.findViewById(R.id.schArv);
        TextView schDepLbl = (TextView) convertView.findViewById(R.id.schDep);
        TextView statusLabel = (TextView) convertView.findViewById(R.id.statusLabel);

        float density = getContext().getResources().getDisplayMetrics().density;

        //line sizes converted to pixels; they are not applied to the layout
        if (((position == 0) && (position == (RowDataList.size() - 1)))) {
            int bellowLineHeight_dp = 0;
            int upLineHeight_dp = 0;
        } else if (position == 0) {
            int bellowLineHeight_dp = (int) (RowData.getBellowLineSize() * density + 0.5f);
            int upLineHeight_dp = 0;
        } else if (position == (RowDataList.size() - 1)) {
            int bellowLineHeight_dp = 0;
            int upLineHeight_dp = (int) (RowDataList.get(position - 1).getBellowLineSize() * density + 0.5f);
        } else {

            int bellowLineHeight_dp = (int) (RowData.getBellowLineSize() * density + 0.5f);
            int upLineHeight_dp = (int) (RowDataList.get(position - 1).getBellowLineSize() * density + 0.5f);

        }

            // The activity sets isdepart true for stops both arrived at and departed from, so
            // those passed stops show grey.
            if (RowData.isdepart()) {
                convertView.setBackgroundColor(Color.LTGRAY);
            } else
                convertView.setBackgroundColor(Color.WHITE);

            int imageSize_dp = (int) (RowData.getImageSize() * density + 0.5f);
            if (RowData.getBackgroundColor() != -1 && RowData.getBackgroundSize() != -1) {
                int backgroundSize_dp = (int) (RowData.getBackgroundSize() * density + 0.5f);
            }

        stationLabel.setText(RowData.getStationName() + " (" + RowData.getStationCode() + ")");

        statusLabel.setText(RowData.getStatus());


        //style the text:
        if (RowData.getScheduleArrv().equalsIgnoreCase("source")) {
            // A source stop has no arrival, so the arrival label reads "Start" and only departure
            // times are shown.
            schArvLbl.setText("Start");
            schDepLbl.setText(Html.fromHtml("<Html><b>Sch Dep:</b> " + RowData.getScheduleDepart() + "<br/>" +
                    "<font color='#ff0000'><b>Act Dep:</b> " + RowData.getActDepart() + "</font></html>"));

        }
        if (RowData.getScheduleDepart().equalsIgnoreCase("destination")) {
            schDepLbl.setText("End");
            schArvLbl.setText(Html.fromHtml("<Html><b>Sch Arv:</b> " + RowData.getScheduleArrv() + "<br/>" +
                    "<font color='#ff0000'><b>Act Arv:</b> " + RowData.getActArriv() + "</font></html>"));
        }
        // A stop between the two ends shows both times, with the scheduled line in bold and the
        // actual line in red.
        if (!(RowData.getScheduleArrv().equalsIgnoreCase("source")) && !(RowData.getScheduleDepart().equalsIgnoreCase("destination"))) {
            schArvLbl.setText(Html.fromHtml("<Html><b>Sch Arv:</b> " + RowData.getScheduleArrv() + "<br/>" +
                    "<font color='#ff0000'><b>Act Arv:</b> " + RowData.getActArriv() + "</font></html>"));
            schDepLbl.setText(Html.fromHtml("<Html><b>Sch Dep:</b> " + RowData.getScheduleDepart() + "<br/>" +
                    "<font color='#ff0000'><b>Act Dep:</b> " + RowData.getActDepart() + "</font></html>"));
        }

        return convertView;
    }

}
