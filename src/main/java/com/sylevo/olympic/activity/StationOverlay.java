/*
 * Map overlay that marks lottery stations or the user's position. The first constructor reads
 * every station from the raw lottery_info resource and makes one item per station. The second
 * makes a single "my location" item and uses the highlight marker. Item taps move a shared popup
 * view over the item and show its name. Other map taps hide the popup.
 */
package com.sylevo.olympic.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.sylevo.olympic.R;
import com.sylevo.olympic.model.StationInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

final class StationOverlay extends ItemizedOverlay {
    /**
     * The items here are OverlayItems; their indices are the ones createItem and onTap receive.
     */
    private List items = new ArrayList();

    private Drawable marker;
    private Context context;
    private GeoPoint myLocation;
    private Drawable highlightMarker;

    private ArrayList stationInfos = new ArrayList();

    public StationOverlay(Drawable marker, StationMapActivity context) {
        // The default marker is anchored at its bottom centre, so its tip sits on the point.
        super(boundCenterBottom(marker));
        this.marker = marker;
        this.context = context;
        //站点信息
        stationInfos = loadStationInfos();
        //设置点信息
        items = buildItems();

        // populate runs after items is built, because the base class asks size and createItem for
        // them.
        populate();
    }

    public StationOverlay(Drawable marker, StationMapActivity context, GeoPoint myLocation,
        Drawable highlightMarker) {
        // The highlight marker goes to the base class as given, without the bottom-centre bounds.
        super(highlightMarker);
        this.myLocation = myLocation;
        this.marker = marker;
        this.context = context;
        this.highlightMarker = highlightMarker;
        //获取站点信息
        stationInfos = loadStationInfos();
        //设置信息
        items = buildItems();
        //当前的items中的信息
        populate();
    }

    private List buildItems() {
        List items = new ArrayList();
        // When a location is set it replaces all station items.
        if (myLocation != null) {
            items.add(new OverlayItem(myLocation, "",
                context.getResources().getString(R.string.my_location)));
        } else {
            //站点的信息
            for (int i = 0, j = stationInfos.size(); i < j; i++) {
                StationInfo locinfo = (StationInfo) stationInfos.get(i);
                // Coordinates are text in degrees, scaled to integer microdegrees: a latitude
                // "39.9" becomes 39900000.
                GeoPoint geoPoint = new GeoPoint((int) (Double.valueOf(locinfo.latitude) * 1E6),
                    (int) (Double.valueOf(locinfo.longitude) * 1E6));
                items.add(new OverlayItem(geoPoint, "", locinfo.name));
            }
        }

        return items;
    }

    private ArrayList loadStationInfos() {
        ArrayList locationInfos = new ArrayList();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getResources()
                .openRawResource(R.raw.lottery_info));
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String stationInfoStr = bufferedReader.readLine();
            while (stationInfoStr != null) {
                //VER行只读出版本号，不生成站点
                String[] stationInfoArry = null;
                // Lines containing "VER" in any case are header lines and make no station.
                if (stationInfoStr.toUpperCase().contains("VER")) {
                    stationInfoArry = stationInfoStr.split(":");

                    new String(stationInfoArry[1].getBytes(), "utf-8");
                } else {
                    // A station line needs nine comma-separated fields in this order. A shorter
                    // line throws, the catch ends reading, and only the stations read before it
                    // are returned.
                    stationInfoArry = stationInfoStr.split(",");
                    StationInfo mapInfo = new StationInfo();

                    mapInfo.id = new String(stationInfoArry[0].getBytes(), "utf-8");
                    mapInfo.code = new String(stationInfoArry[1].getBytes(), "utf-8");
                    mapInfo.address = new String(stationInfoArry[2].getBytes(), "utf-8");
                    mapInfo.phone = new String(stationInfoArry[3].getBytes(), "utf-8");
                    mapInfo.name = new String(stationInfoArry[4].getBytes(), "utf-8");
                    mapInfo.type = new String(stationInfoArry[5].getBytes(), "utf-8");
                    mapInfo.longitude = new String(stationInfoArry[6].getBytes(), "utf-8");
                    mapInfo.latitude = new String(stationInfoArry[7].getBytes(), "utf-8");
                    mapInfo.remark = new String(stationInfoArry[8].getBytes(), "utf-8");

                    locationInfos.add(mapInfo);
                }
                stationInfoStr = bufferedReader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return locationInfos;
    }

    @Override
    protected OverlayItem createItem(int i) {
        return (OverlayItem) (items.get(i));
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        Projection projection = mapView.getProjection();

        // Each item's name is drawn in blue, 30 pixels left of its point, before the markers.
        // Walking backwards draws the first item's text last.
        for (int i = size() - 1; i >= 0; i--) {
            OverlayItem item = getItem(i);
            String snippet = item.getSnippet();
            Point out = projection.toPixels(item.getPoint(), null);

            Paint paint = new Paint();
            paint.setColor(Color.BLUE);
            paint.setTextSize(15);
            //画出地点名
            canvas.drawText(snippet, out.x - 30, out.y, paint);
        }

        // The markers are drawn over the text labels.
        super.draw(canvas, mapView, shadow);
        if (null == highlightMarker) {
            boundCenterBottom(marker);
        } else {
            boundCenterBottom(highlightMarker);
        }
    }

    @Override
    protected boolean onTap(int i) {
        // The shared popup is moved to the tapped item's point, anchored bottom-centre, and shown
        // with the item's name.
        setFocus((OverlayItem) items.get(i));
        GeoPoint geoPoint = ((OverlayItem) items.get(i)).getPoint();
        //设置地图视图上对应位置的视图
        StationMapActivity.mapView.updateViewLayout(
            StationMapActivity.popupView, new MapView.LayoutParams(
                MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, geoPoint,
                //放置在底部的中间 
                android.view.Gravity.BOTTOM | android.view.Gravity.CENTER));
        StationMapActivity.popupView.setVisibility(View.VISIBLE);

        TextView text = (TextView) StationMapActivity.popupView.findViewById(R.id.image);
        text.setText(((OverlayItem) items.get(i)).getSnippet());
        return true;
    }

    @Override
    public boolean onTap(GeoPoint geoPoint, MapView mapView) {
        // The popup is hidden before the default tap handling runs, so a tap away from any item
        // leaves it hidden.
        StationMapActivity.popupView.setVisibility(View.GONE);
        return super.onTap(geoPoint, mapView);
    }

    @Override
    public int size() {
        return items.size();
    }

}
