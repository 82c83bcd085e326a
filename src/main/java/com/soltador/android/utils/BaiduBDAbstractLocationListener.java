/*
 * Receives Baidu location SDK callbacks and forwards each one on the default EventBus as a
 * BaiduLocalMessageEvent: type 0 carries location JSON and type 1 carries a text message.
 * Diagnostic callbacks become a Chinese hint chosen by location type and diagnostic type. Location
 * callbacks are first logged by type, then either serialised field by field into JSON or reduced
 * to a fixed failure text. Subscribers can tell data from messages only by the type field.
 */
package com.soltador.android.utils;

import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.PoiRegion;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

// 实现定位回调
public class BaiduBDAbstractLocationListener extends BDAbstractLocationListener {

    /**
     * Turns locType and diagnosticType into a hint text. It is always posted as a type 1 event.
     * When no pair matches, the text is only the "诊断结果: " prefix.
     */
    @Override
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage)
    {
        super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
        // 定位诊断：把诊断结果整理成提示文字并通过 EventBus 发出
        StringBuffer sb = new StringBuffer(256);
        sb.append("诊断结果: ");
        // Example: a network location with diagnosticType 1 gives the prefix, the GPS hint, a
        // newline and the SDK message. A network location with diagnosticType 3 matches no inner
        // branch.
        if (locType == BDLocation.TypeNetWorkLocation) {
            if (diagnosticType == 1) {
                sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好");
                sb.append("\n" + diagnosticMessage);
            } else if (diagnosticType == 2) {
                sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好");
                sb.append("\n" + diagnosticMessage);
            }
        } else if (locType == BDLocation.TypeOffLineLocationFail) {
            if (diagnosticType == 3) {
                sb.append("定位失败，请您检查您的网络状态");
                sb.append("\n" + diagnosticMessage);
            }
        } else if (locType == BDLocation.TypeCriteriaException) {
            if (diagnosticType == 4) {
                sb.append("定位失败，无法获取任何有效定位依据");
                sb.append("\n" + diagnosticMessage);
            } else if (diagnosticType == 5) {
                sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
                // Unlike the other branches, diagnosticMessage is appended here without a newline.
                sb.append(diagnosticMessage);
            } else if (diagnosticType == 6) {
                sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试");
                sb.append("\n" + diagnosticMessage);
            } else if (diagnosticType == 7) {
                sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试");
                sb.append("\n" + diagnosticMessage);
            } else if (diagnosticType == 9) {
                sb.append("定位失败，无法获取任何有效定位依据");
                sb.append("\n" + diagnosticMessage);
            }
        } else if (locType == BDLocation.TypeServerError) {
            if (diagnosticType == 8) {
                sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
                sb.append("\n" + diagnosticMessage);
            }
        }

        String diagnosticMsg = sb.toString();
        Log.d(">>> GPS",diagnosticMsg);

        // The tag is added only to the posted text, not to the log line, so subscribers see it in
        // front of the result prefix.
        diagnosticMsg = ">>> onLocDiagnosticMessage:" + diagnosticMsg;
        BaiduLocalMessageEvent localMessageEvent = new BaiduLocalMessageEvent(diagnosticMsg,1);
        EventBus.getDefault().post(localMessageEvent);
    }


    /**
     * Every callback posts exactly one event. A null location or a failed one (server, network,
     * criteria or offline failure) gives a type 1 failure message. Everything else gives the
     * location JSON as a type 0 event.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {

        // These branches only log and do not affect what is posted below. An offline success is
        // logged here and then still takes the JSON path.
        if (location != null) {
            // 离线返回坐标
            if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                Log.i("baidu_location_result", "offline location success");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocationFail) {
                Log.i("baidu_location_result", "offline location fail");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                Log.i("baidu_location_result", "网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                Log.i("baidu_location_result", "无法获取有效定位依据导致定位失败");
            } else {
                Log.i("baidu_location_result", "location type = " + location.getLocType());
            }
        }

        // Four failure types are excluded. Any other type, including offline success and types not
        // logged above, is sent as location JSON. TypeServerError has no log branch above but
        // still fails here.
        if(location!=null && location.getLocType() != BDLocation.TypeServerError && location.getLocType() != BDLocation.TypeNetWorkException
                && location.getLocType() != BDLocation.TypeCriteriaException && location.getLocType() != BDLocation.TypeOffLineLocationFail) {

            // On Android's org.json, put with a null value drops the key, so missing address parts
            // leave keys out. A NaN or infinite double makes put throw, and filling stops at that
            // field.
            JSONObject gpsObj = new JSONObject();

            try {
                gpsObj.put("radius", location.getRadius());//定位精准度
                gpsObj.put("coorType", location.getCoorType());// 类型
                gpsObj.put("latitude", location.getLatitude());// 纬度
                gpsObj.put("longitude", location.getLongitude());// 经度
                gpsObj.put("address", location.getAddrStr());//地址信息
                gpsObj.put("country", location.getCountry());//获取国家
                gpsObj.put("countryCode", location.getCountryCode());//获取国家码
                gpsObj.put("city", location.getCity());//获取城市
                gpsObj.put("province", location.getProvince());//获取省份
                gpsObj.put("district", location.getDistrict());//获取区县
                gpsObj.put("town", location.getTown());//获取乡镇
                gpsObj.put("street", location.getStreet());//获取街道信息
                gpsObj.put("streetNumber", location.getStreetNumber());//获取街道门牌号
                gpsObj.put("cityCode", location.getCityCode());//获取城市编码
                gpsObj.put("adcode", location.getAdCode());//获取行政区号
                gpsObj.put("locationDescribe", location.getLocationDescribe());//获取位置描述信息
                PoiRegion poiRegion = location.getPoiRegion();
                // With no POI region the three keys get empty strings, so they are present unless
                // an earlier put threw.
                if(poiRegion!=null){
                    gpsObj.put("poiRegion_directionDesc", poiRegion.getDerectionDesc());//获取所在的室内poi的方向描述信息
                    gpsObj.put("poiRegion_tags", poiRegion.getTags());//获取所在的室内poi的tags信息
                    gpsObj.put("poiRegion_name", poiRegion.getName());//获取所在的室内poi的名称
                }else{
                    gpsObj.put("poiRegion_directionDesc", "");
                    gpsObj.put("poiRegion_tags", "");
                    gpsObj.put("poiRegion_name", "");
                }
            } catch (JSONException e) {
                // After a JSON failure the partly filled object is still serialised and posted as
                // type 0.
                e.printStackTrace();
                System.out.println("<<< gps err:" + e.getMessage());
            }

            String gpsStrs = gpsObj.toString();
            System.out.println(">>> callback gps:" + gpsStrs);

           // EventBus
            BaiduLocalMessageEvent localMessageEvent = new BaiduLocalMessageEvent(gpsStrs);
            EventBus.getDefault().post(localMessageEvent);
        }else{
            // A null or failed location gives only this fixed text, without the failure type.
            BaiduLocalMessageEvent localMessageEvent = new BaiduLocalMessageEvent(">>> callback gps fail!!!",1);
            EventBus.getDefault().post(localMessageEvent);
        }
    }

    /**
     * Being a non-static inner class, each event holds a reference to the listener that created it
     * and can only be built from a listener instance.
     */
    public class BaiduLocalMessageEvent {
        public String message;
        public int type;                // 0:GPS 数据,1:Msg 消息
        /**
         * The one-argument form always marks the event as location data, type 0.
         */
        public BaiduLocalMessageEvent(String message)
        {
            this.message = message;
            type = 0;
        }
        public BaiduLocalMessageEvent(String message, int type)
        {
            this.message = message;
            this.type = type;
        }
    }
}
