/*
 * Holds one relic's coordinates, with lng and lat kept as strings, identified by relicLocInfoId.
 * Records come from JSON or from a cached json column, and the response wrapper nests them as
 * rspBody.relicLocInfoList. equals and hashCode both use only relicLocInfoId, so entries with the
 * same id collapse to one in a hash set whatever their coordinates.
 */
package cn.wellerel.model;

import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 某一景点下所有文物的经纬度信息
 */
public class RelicsLocInfo extends BaseModel {

    public String      relicId;
    public String      relicLocInfoId;
    public String      lng;
    public String      lat;

    public String getRelicLocInfoId() {
        return relicLocInfoId;
    }

    public void setRelicLocInfoId(String relicLocInfoId) {
        this.relicLocInfoId = relicLocInfoId;
    }

    public static RelicsLocInfo fromJson(String json) {
        Gson gson = new Gson();

        RelicsLocInfo set = gson.fromJson(json, RelicsLocInfo.class);
        return set;
    }

    public static RelicsLocInfo fromCursor(Cursor cursor) {
        String json = cursor.getString(cursor
                .getColumnIndex("json"));
        return fromJson(json);
    }

    public static class RelicsLocInfoResponseData implements Serializable {

        public RspHead rspHead;
        public RspBody rspBody;

    }

    public static class RspBody implements Serializable {
        public ArrayList<RelicsLocInfo> relicLocInfoList;
    }

    @Override
    public String toString() {
        return "RelicsLocInfo [relicId=" + relicId + ", relicLocInfoId="
                + relicLocInfoId + ", lng=" + lng + ", lat=" + lat + "]";
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // RelicsLocInfo, even when both have the same id.
        if (o != null && getClass() == o.getClass()) {
            RelicsLocInfo relicsLocInfo = (RelicsLocInfo) o;
            // Two records with no relicLocInfoId count as equal.
            if (this.getRelicLocInfoId() == null
                    ? relicsLocInfo.getRelicLocInfoId() == null
                    : this.getRelicLocInfoId().equals(
                    relicsLocInfo.getRelicLocInfoId())) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: a null id hashes to 0, which keeps two records with null ids in the same
        // bucket as equals requires.
        return relicLocInfoId == null ? 0 : relicLocInfoId.hashCode();
    }
}
