// Stand-in for Cling's support PositionInfo (cling-support, not served): the outputs of
// AVTransport GetPositionInfo (TrackDuration and RelTime as "HH:MM:SS").
package org.fourthline.cling.support.model;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.model.action.ActionArgumentValue;

import java.util.Map;

/**
 * Reads only TrackDuration and RelTime and turns a missing or null one into "00:00:00", while
 * Cling's constructor reads every output without such defaults.
 */
public class PositionInfo {

    private final String trackDuration;
    private final String relTime;

    public PositionInfo(Map<String, ActionArgumentValue> outputs) {
        trackDuration = value(outputs, "TrackDuration");
        relTime = value(outputs, "RelTime");
    }

    private static String value(Map<String, ActionArgumentValue> outputs, String name) {
        ActionArgumentValue v = outputs.get(name);
        return v == null || v.getValue() == null ? "00:00:00" : v.getValue().toString();
    }

    public String getRelTime() {
        return relTime;
    }

    public long getTrackDurationSeconds() {
        return ModelUtil.fromTimeString(trackDuration);
    }
}
