package cn.wellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import cn.wellerel.ui.LocationActivity;
import cn.wellerel.ui.ShowPicActivity;
import cn.wellerel.ui.ViewSpotNewActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The scenic page's picture opens the map of the scenic's relics (8066); a marker opens its visitors' marks. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the markers draw their pictures
public class ScenicMapTest extends AppTestCase {

	@Test
	public void theScenicPictureOpensTheRelicMapAndAMarkerOpensItsMarks() {
		runServices(); // the download service WelleRel started, long up by the time a scenic page opens
		Intent intent = new Intent();
		intent.putExtra("scenicId", "SCENIC0000001002");
		intent.putExtra("scenicName", "天坛公园");
		intent.putExtra("clctState", "0");
		ViewSpotNewActivity page = start(ViewSpotNewActivity.class, intent);
		page.findViewById(R.id.scenic_pic_iv).performClick();
		Intent next = nextStarted(page);
		assertEquals(LocationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("SCENIC0000001002", next.getStringExtra("scenicId"));

		LocationActivity map = start(LocationActivity.class, next);
		final BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		final JsonArray relics = server("8066", "scenicId", "SCENIC0000001002").getAsJsonObject("rspBody").getAsJsonArray("relicList");
		waitUntil("a marker for each relic", () -> baiduMap.getMarkers().size() == relics.size());
		settle(1500); // the relics' pictures arrive and replace the placeholder markers
		assertEquals(relics.size(), baiduMap.getMarkers().size());
		// the map is centred on the scenic
		assertEquals(39.888150, baiduMap.getMapStatus().target.latitude, 1e-6);

		for (JsonElement e : relics) {
			JsonObject relic = e.getAsJsonObject();
			Marker marker = markerAt(baiduMap, relic.get("lat").getAsDouble(), relic.get("lng").getAsDouble());
			assertNotNull("marker of " + relic.get("relicId"), marker);
			baiduMap.performMarkerClick(marker);
			Intent pic = nextStarted(map);
			assertEquals(ShowPicActivity.class.getName(), pic.getComponent().getClassName());
			assertEquals(relic.get("relicId").getAsString(), pic.getStringExtra("relicId"));
			assertEquals(relic.get("relicName").getAsString(), pic.getStringExtra("relicName"));
		}
	}

	private static Marker markerAt(BaiduMap map, double lat, double lng) {
		for (Marker m : map.getMarkers()) {
			if (Math.abs(m.getPosition().latitude - lat) < 1e-9 && Math.abs(m.getPosition().longitude - lng) < 1e-9) {
				return m;
			}
		}
		return null;
	}
}
