/*
 * Plain holder for one stop on a train's route, filled through setters and read back through
 * getters; every time, date and status stays the text the API sent, so nothing here parses or
 * checks it.
 */
package vin.apps.mytrain.data;

import android.graphics.Bitmap;

/**
 * One route stop of the timeline: its station, times, status and how its row is drawn.
 */
public class TimelineRow {

    /**
     * Code and name come from the response's station object; the status screen shows them as
     * "Alpha (ALP)", name first.
     */
    private String stationCode;
    private String stationName;
    private boolean hasArrived;
    private boolean hasDepart;
    /**
     * Times are kept as received, because the API may send words such as "Source" or "Destination"
     * in the scheduled fields instead of a clock time.
     */
    private String actArriv;
    private String actDepart;
    private String scheduleArrv;
    private String scheduleDepart;
    /**
     * Delay text such as "135 mins late", or another word such as "Rescheduled", exactly as the
     * API gives it.
     */
    private String status;
    private String scheduleDate;
    private String actArivDate;
    private int bellowLineColor;
    private int bellowLineSize;
    /**
     * Set by its own setter and separate from hasDepart; nothing in this class keeps the two flags
     * in step.
     */
    private boolean isdepart;
    /**
     * The setter stores the given Bitmap reference as it is, so later drawing on that bitmap shows
     * through here.
     */
    private Bitmap image;
    private int imageSize;
    // -1 marks an unset background colour or size.
    private int backgroundColor = -1;
    private int backgroundSize = -1;

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setHasArrived(boolean hasArrived) {
        this.hasArrived = hasArrived;
    }

    public void setHasDepart(boolean hasDepart) {
        this.hasDepart = hasDepart;
    }

    public String getActArriv() {
        return actArriv;
    }

    public void setActArriv(String actArriv) {
        this.actArriv = actArriv;
    }

    public String getActDepart() {
        return actDepart;
    }

    public void setActDepart(String actDepart) {
        this.actDepart = actDepart;
    }

    public String getScheduleArrv() {
        return scheduleArrv;
    }

    public void setScheduleArrv(String scheduleArrv) {
        this.scheduleArrv = scheduleArrv;
    }

    public String getScheduleDepart() {
        return scheduleDepart;
    }

    public void setScheduleDepart(String scheduleDepart) {
        this.scheduleDepart = scheduleDepart;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public void setActArivDate(String actArivDate) {
        this.actArivDate = actArivDate;
    }

    public void setBellowLineColor(int bellowLineColor) {
        this.bellowLineColor = bellowLineColor;
    }

    public int getBellowLineSize() {
        return bellowLineSize;
    }

    public void setBellowLineSize(int bellowLineSize) {
        this.bellowLineSize = bellowLineSize;
    }

    /**
     * The getter is named like the field, not isIsdepart, so callers write row.isdepart().
     */
    public boolean isdepart() {
        return isdepart;
    }

    public void setIsdepart(boolean isdepart) {
        this.isdepart = isdepart;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundSize() {
        return backgroundSize;
    }
}
