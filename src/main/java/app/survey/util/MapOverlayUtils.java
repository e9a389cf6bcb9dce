/*
 * Draws survey data on a Baidu map as overlays. Buildings, division points, households and
 * communities become markers rendered from an inflated layout view, and boundary and division
 * coordinates become polylines or a polygon. Marker methods read records through DAOs built from
 * DbConfigProvider.capiConfig() and pick an icon and label for each record. Most of them attach a
 * Bundle whose "what" and id keys let a marker click or drag handler tell markers apart. Methods
 * that return overlays, or lists of them, give the caller what it needs to remove them later; the
 * class keeps no fields, so calls share nothing beyond the map and database passed in.
 */
package app.survey.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.norbetec.capi.R;
import com.norbetec.capi.draw.been.BaiduLatLng;
import com.norbetec.capi.draw.been.BuildingsInfo;
import com.norbetec.capi.draw.been.CommunityDivision;
import com.norbetec.capi.draw.been.CommunityDivisionCoordinates;
import com.norbetec.capi.draw.been.CommunityDivisionTake;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.FamilyInfo;

import app.dao2.BuildingsInfoDao;
import app.dao2.CommunityDivisionCoordinatesDao;
import app.dao2.CommunityDivisionDao;
import app.dao2.CommunityDivisionTakeDao;
import app.dao2.LatLngDao;
import util.DbConfigProvider;
import prefs.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;

/**
 * 地图标记覆盖物工具类
 *
 */
public abstract class MapOverlayUtils {
	/**
	 * Drawing a paint in PorterDuff CLEAR mode sets every pixel the canvas can reach through its
	 * current clip to fully transparent, which erases whatever was drawn before.
	 */
	public static void clearCanvas(Canvas canvas) {
		Paint p = new Paint();
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(p);
	}

	// 楼栋标记点
	public static void addBuildingMarkers(Context context, BaiduMap baiduMap,
                                          List<CommunityInfo> chosenCommunityes) {
		DbManager.DaoConfig daoConfig = DbConfigProvider.capiConfig();
		BuildingsInfoDao buildingsInfoDao = new BuildingsInfoDao(daoConfig, context);
		for (CommunityInfo c : chosenCommunityes) {
			// Only communities whose draw type is 1 get building markers; any other community is
			// skipped without a database read.
			if (c.getDrawType() == 1) {
				List<BuildingsInfo> bs = buildingsInfoDao
						.listByCommunityId(c.getCommunityId());
				// The DAO can return several rows per building; this list makes the first row for
				// each GUID supply the marker's position, number and add date, so each building
				// gets one marker. The check uses contains on a list, so it costs time quadratic
				// in the row count.
				List<String> bulidingGuids = new ArrayList<>();
				for (int i = 0; i < bs.size(); i++) {
					BuildingsInfo b1 = bs.get(i);
					if (!bulidingGuids.contains(b1.getBulidingGuid())) {
						bulidingGuids.add(b1.getBulidingGuid());
						// 只要有一条缺少地址或楼层数，就标记为绿色
						boolean flag = false;
						// The flag becomes true as soon as any row of this building has an empty
						// address or a floor count of 0, and later rows cannot reset it. Example:
						// three rows where the second has floor count 0 give true, so the marker
						// is green.
						List<BuildingsInfo> buildingsInfoList = buildingsInfoDao
								.listByBuildingGuidOrdered(b1.getBulidingGuid());
						for (BuildingsInfo buildingsInfo : buildingsInfoList) {
							if (!TextUtils.isEmpty(buildingsInfo.getAddress())
									&& buildingsInfo.getFloorNum() != 0) {
								flag = flag;
							} else {
								flag = true;
							}
						}
						View buildingInfoMarkerView = LayoutInflater.from(context).inflate(
								R.layout.baidu_marker_layout,
								null);
						TextView buildingNo = (TextView) buildingInfoMarkerView
								.findViewById(R.id.buildingNo);
						ImageView markerView = (ImageView) buildingInfoMarkerView
								.findViewById(R.id.markerView);
						// Blue needs both conditions: no incomplete row and a non-empty add date
						// on the first row. Missing either one gives green.
						if (flag == false && !TextUtils.isEmpty(b1.getAddDate())) {
							markerView.setImageResource(R.drawable.map_marker_blue);
						} else {
							markerView.setImageResource(R.drawable.map_marker_green);
						}
						buildingNo.setText(b1.getBuildingsNo());
						BitmapDescriptor buildingInfoMarkerViewbitmap = BitmapDescriptorFactory
								.fromView(buildingInfoMarkerView);
						LatLng latLng = new LatLng(b1.getLatitude(), b1.getLongitude());
						Marker buildingInfoMarkerViewOverlay = (Marker) baiduMap
								.addOverlay(new MarkerOptions().position(latLng)
										.icon(buildingInfoMarkerViewbitmap)
										.zIndex(5));
						// The marker is draggable, and its extras carry the building GUID plus the
						// "buildingInfo" tag that identifies the marker's kind to the handler.
						buildingInfoMarkerViewOverlay.setDraggable(true);
						Bundle extraInfo = new Bundle();
						extraInfo.putString("info_buildingInfo", b1.getBulidingGuid());
						extraInfo.putString("what", "buildingInfo");
						buildingInfoMarkerViewOverlay.setExtraInfo(extraInfo);

					}
				}
			}

		}

	}

	// 分割细节地图标记点
	public static List<Overlay> addDivisionMarkers(BaiduMap baiduMap,
                                                   Context context,
                                                   String communityId) {
		DbManager.DaoConfig daoConfig = DbConfigProvider.capiConfig();
		CommunityDivisionDao divsionDao = new CommunityDivisionDao(daoConfig, context);
		List<Overlay> divisionMarkers = new ArrayList<>();
		List<CommunityDivision> divisions = divsionDao.listByCommunityId(communityId);
		// Holds the division numbers already drawn, so only the first record for each number gets
		// a marker.
		List<Integer> noList = new ArrayList<Integer>();
		CommunityDivisionTake take = new CommunityDivisionTakeDao(daoConfig, context)
				.findByCommunityId(communityId);
		// With no take record, cutAreaNum stays 0 and every marker is draggable. When a take
		// exists, the division whose number equals its cutAreaNum gets the red icon, and no marker
		// can be dragged.
		int cutAreaNum = 0;
		if (take != null) {
			cutAreaNum = take.getCutAreaNum();
		}
		boolean canEdit = (take == null);

		for (int i = 0; i < divisions.size(); i++) {
			CommunityDivision division = divisions.get(i);
			if (noList.contains(division.getNo())) {
				continue;
			} else {
				noList.add(division.getNo());
			}
			View divisionItemView = LayoutInflater.from(context).inflate(
					R.layout.baidu_split_layout,
					null);
			TextView buildingNo = (TextView) divisionItemView.findViewById(R.id.buildingNo);
			ImageView markerView = (ImageView) divisionItemView
					.findViewById(R.id.markerView);
			if (division.getNo() == cutAreaNum) {
				markerView.setImageResource(R.drawable.map_division_red);
			}
			// The label falls back to the division number when the address is empty or is the
			// literal string "null". Example: division 3 with address "null" shows "3".
			if (TextUtils.isEmpty(division.getAddress())) {
				String no = String.valueOf(division.getNo());
				buildingNo.setText(no);
			} else if (division.getAddress().equals("null")) {
				buildingNo.setText("" + String.valueOf(division.getNo()));
			} else {
				buildingNo.setText(division.getAddress());
			}

			LatLng latLng = new LatLng(division.getLatitude(), division.getLongitude());
			BitmapDescriptor divisionItemViewbitmap = BitmapDescriptorFactory
					.fromView(divisionItemView);
			// 在地图上添加标记点
			Marker divisionItemViewOverlay = (Marker) baiduMap.addOverlay(
					new MarkerOptions().position(latLng).icon(divisionItemViewbitmap)
							.zIndex(5));

			if (canEdit) {
				divisionItemViewOverlay.setDraggable(true);
			}
			// 添加额外参数
			Bundle extraInfo = new Bundle();
			// The extras carry the kind tag, the division number as a string and the division
			// GUID, so a handler can find the record after a click or drag.
			extraInfo.putString("what", "division");
			extraInfo.putString("divisionInfo", String.valueOf(division.getNo()));
			extraInfo.putString("division_guid", division.getDivisionGuid());
			divisionItemViewOverlay.setExtraInfo(extraInfo);
			// Collecting the markers lets the caller remove exactly this set later.
			divisionMarkers.add(divisionItemViewOverlay);
		}

		return divisionMarkers;
	}

	/**
	 * Adds a green marker labelled with the household address, blank when the address is null or
	 * the string "null". The community id goes under the extra key "key", and the marker is not
	 * returned.
	 */
	public static void addFamilyMarker(FamilyInfo family,
                                       BaiduMap baiduMap,
                                       Context context) {
		View buildingItemView = LayoutInflater.from(context).inflate(
				R.layout.baidu_marker_layout,
				null);
		TextView buildingNo = (TextView) buildingItemView.findViewById(R.id.buildingNo);
		if (family.getAddress() != null && !family.getAddress().equals("null")) {
			buildingNo.setText(family.getAddress());
		} else {
			buildingNo.setText("");
		}
		ImageView markerView = (ImageView) buildingItemView.findViewById(R.id.markerView);
		markerView.setImageResource(R.drawable.map_marker_green);
		BitmapDescriptor divisionItemViewbitmap = BitmapDescriptorFactory
				.fromView(buildingItemView);
		LatLng latLng = new LatLng(family.getLatitude(), family.getLongitude());
		OverlayOptions overlayOptions = new MarkerOptions().position(latLng)
				.icon(divisionItemViewbitmap)
				.zIndex(5);
		Overlay addOverlay = (Marker) baiduMap.addOverlay(overlayOptions);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("key", family.getCommunityId());
		addOverlay.setExtraInfo(mBundle);
	}

	/**
	 * Points are converted in list order. The edge is a 5-wide semi-transparent green stroke and
	 * the fill is semi-transparent yellow, both with alpha 0xAA. Any exception while building or
	 * adding the polygon is caught and printed, and null is returned, so callers must handle null.
	 */
	public static Overlay addPolygon(List<BaiduLatLng> polyGonLatLngs,
                                     BaiduMap baiduMap) {
		List<LatLng> latLngs = new ArrayList<>();
		for (int i = 0; i < polyGonLatLngs.size(); i++) {
			latLngs.add(new LatLng(polyGonLatLngs.get(i).getLatitude(), polyGonLatLngs
					.get(i).getLongitude()));
		}

		try {

			OverlayOptions polygonOption = new PolygonOptions().points(latLngs)
					.stroke(new Stroke(5, 0xAA00FF00))
					.fillColor(0xAAFFFF00);

			Overlay polygonOverlay = baiduMap.addOverlay(polygonOption);
			return polygonOverlay;
		} catch (Exception ex) {
			System.out.println("点数不能少于3个");
		}
		return null;

	}

	public static Overlay addDivisionPolyline(List<CommunityDivisionCoordinates> polyLineBaiduLatLngs,
                                              int color,
                                              BaiduMap baiduMap) {
		List<LatLng> latLngs = new ArrayList<>();
		for (int i = 0; i < polyLineBaiduLatLngs.size(); i++) {
			latLngs.add(new LatLng(polyLineBaiduLatLngs.get(i).getLatitude(),
					polyLineBaiduLatLngs.get(i).getLongitude()));
		}
		// With fewer than two points nothing is added and null is returned, so a group holding a
		// single point draws no line.
		if (latLngs.size() < 2) {
			return null;
		}
		OverlayOptions ooPolyline = new PolylineOptions().width(5)
				.color(color)
				.points(latLngs);
		Overlay polylineOverlay = baiduMap.addOverlay(ooPolyline);
		return polylineOverlay;
	}

	/**
	 * Unlike addDivisionPolyline, there is no point-count check; the converted list goes straight
	 * to PolylineOptions.
	 */
	public static Overlay addBoundaryPolyline(List<BaiduLatLng> polyLineBaiduLatLngs,
                                              int color,
                                              BaiduMap baiduMap) {
		List<LatLng> latLngs = new ArrayList<>();
		for (int i = 0; i < polyLineBaiduLatLngs.size(); i++) {
			latLngs.add(new LatLng(polyLineBaiduLatLngs.get(i).getLatitude(),
					polyLineBaiduLatLngs.get(i).getLongitude()));
		}
		OverlayOptions ooPolyline = new PolylineOptions().width(5)
				.color(color)
				.points(latLngs);
		Overlay polylineOverlay = baiduMap.addOverlay(ooPolyline);
		return polylineOverlay;
	}

	// 小区标记点
	public static Overlay addCommunityMarker(CommunityInfo c,
                                             BaiduMap baiduMap,
                                             Context context) {
		View communityInfoMarkerView = LayoutInflater.from(context).inflate(
				R.layout.baidu_marker_layout,
				null);
		TextView communityName = (TextView) communityInfoMarkerView
				.findViewById(R.id.buildingNo);
		if (c.getCommunityName() != null) {
			communityName.setText(c.getCommunityName());
		}

		BitmapDescriptor communityInfoMarkerViewbitmap = BitmapDescriptorFactory
				.fromView(communityInfoMarkerView);
		LatLng latLng = new LatLng(c.getLatitude(), c.getLongitude());
		Marker communityMarker = (Marker) baiduMap.addOverlay(new MarkerOptions()
				.position(latLng)
				.icon(communityInfoMarkerViewbitmap)
				.zIndex(5));
		communityMarker.setDraggable(true);
		Bundle extraInfo = new Bundle();
		extraInfo.putString("what", "communityInfo");
		extraInfo.putString("addOrNo", "add");
		extraInfo.putString("info_communityInfo", c.getCommunityId());
		communityMarker.setExtraInfo(extraInfo);
		return communityMarker;

	}

	public static List<Overlay> addCommunityMarkers(Context context,
                                                    BaiduMap baiduMap,
                                                    List<CommunityInfo> chosenCommunityes) {
		
		DbManager.DaoConfig daoConfig = DbConfigProvider.capiConfig();
		// The project id scopes the boundary-point lookup below to the current project.
		int projectId=AppPrefs.getProjectId(context);
		List<Overlay> communityMarkers = new ArrayList<>();
		LatLngDao latLngDao = new LatLngDao(daoConfig, context);
		for (int i = 0; i < chosenCommunityes.size(); i++) {
			CommunityInfo c = chosenCommunityes.get(i);
			View communityInfoMarkerView = LayoutInflater.from(context).inflate(
					R.layout.baidu_marker_layout,
					null);
			TextView communityName = (TextView) communityInfoMarkerView
					.findViewById(R.id.buildingNo);
			if (c.getCommunityName() != null) {
				communityName.setText(c.getCommunityName());
			}
			BitmapDescriptor communityInfoMarkerViewbitmap = BitmapDescriptorFactory
					.fromView(communityInfoMarkerView);
			List<BaiduLatLng> latLngs = latLngDao.findByCommunity(c.getCommunityId(),projectId);
			LatLng latLng = new LatLng(c.getLatitude(), c.getLongitude());
			Marker communityMarker = (Marker) baiduMap.addOverlay(new MarkerOptions()
					.position(latLng)
					.icon(communityInfoMarkerViewbitmap)
					.zIndex(5));
			// 添加额外参数
			Bundle extraInfo = new Bundle();
			extraInfo.putString("info_communityInfo", c.getCommunityId());
			// The position is the index in the input list, so a handler can map the marker back to
			// its community.
			extraInfo.putInt("position", i);
			// Only when exactly one community is shown does its marker become draggable and get
			// the "what" and "addOrNo" extras. With several communities, the markers carry only
			// the id and the position.
			if (chosenCommunityes.size() == 1) {
				communityMarker.setDraggable(true);
				extraInfo.putString("what", "communityInfo");
				extraInfo.putString("addOrNo", "add");
			}
			communityMarker.setExtraInfo(extraInfo);
			communityMarkers.add(communityMarker);
			Overlay boundaries = null;
			// A boundary line is drawn only from three points up. Collections.sort reorders the
			// DAO's list in place by BaiduLatLng's natural ordering, and the line connects the
			// points in that sorted order.
			if (latLngs.size() > 2) {////大于两个点才有画线
				Collections.sort(latLngs);
				boundaries = addBoundaryPolyline(latLngs,
						Color.BLUE,
						baiduMap);
				communityMarkers.add(boundaries);
			}
			CommunityDivisionCoordinatesDao baiduLatLngDao = new CommunityDivisionCoordinatesDao(daoConfig, context);
			// Communities with 2000 or more residents also get red division lines.
			if (c.getResidentNum() >= 2000) {
				List<CommunityDivisionCoordinates> polyLineBaiduLatLngs = baiduLatLngDao
						.listActiveByCommunity(c.getCommunityId());
				
				// 按添加时间分组，每组画一条分割线
				Map<Object,List<CommunityDivisionCoordinates>> ccSet=new HashMap<Object,List<CommunityDivisionCoordinates>>();
				// Points are grouped by their add-date value, and points within a group keep the
				// DAO's order. HashMap iteration order is unspecified, so the lines are added in
				// no fixed order. Example: dates A, A, B give two groups; A draws a two-point
				// line, and B's single point makes addDivisionPolyline return null, which is still
				// added to the list.
				for (CommunityDivisionCoordinates cc : polyLineBaiduLatLngs) {
					List<CommunityDivisionCoordinates> cList=ccSet.get(cc.getAddDate());
					if(cList!=null){
						cList.add(cc);
						continue;
					}
					cList= new ArrayList<CommunityDivisionCoordinates>();
					cList.add(cc);
					ccSet.put(cc.getAddDate(), cList);
				}
				for(Map.Entry<Object, List<CommunityDivisionCoordinates>> ccs:ccSet.entrySet()){
					Overlay addDivisionPolyline = addDivisionPolyline(ccs.getValue(),
							Color.RED,
							baiduMap);
					communityMarkers.add(addDivisionPolyline);
				}
				
			}
		}
		// The returned list mixes markers, boundary lines and division lines in the order they
		// were added.
		return communityMarkers;
	}

	/**
	 * Draws only the red division lines of communities with 2000 or more residents, grouped by add
	 * date as in addCommunityMarkers, with no markers or boundaries. The DAO config and DAO are
	 * rebuilt for each community.
	 */
	public static List<Overlay> addLargeCommunityPolylines(Context context,
                                                           BaiduMap baiduMap,
                                                           List<CommunityInfo> chosenCommunityes) {
		List<Overlay> largeCommunityPolylines = new ArrayList<>();
		for (int i = 0; i < chosenCommunityes.size(); i++) {
			CommunityInfo c = chosenCommunityes.get(i);
			DbManager.DaoConfig daoConfig = DbConfigProvider.capiConfig();
			CommunityDivisionCoordinatesDao baiduLatLngDao = new CommunityDivisionCoordinatesDao(daoConfig, context);
			if (c.getResidentNum() >= 2000) {
				List<CommunityDivisionCoordinates> polyLineBaiduLatLngs = baiduLatLngDao
						.listActiveByCommunity(c.getCommunityId());
				
				// 按添加时间分组，每组画一条分割线
				Map<Object,List<CommunityDivisionCoordinates>> ccSet=new HashMap<Object,List<CommunityDivisionCoordinates>>();
				for (CommunityDivisionCoordinates cc : polyLineBaiduLatLngs) {
					List<CommunityDivisionCoordinates> cList=ccSet.get(cc.getAddDate());
					if(cList!=null){
						cList.add(cc);
						continue;
					}
					cList= new ArrayList<CommunityDivisionCoordinates>();
					cList.add(cc);
					ccSet.put(cc.getAddDate(), cList);
				}
				for(Map.Entry<Object, List<CommunityDivisionCoordinates>> ccs:ccSet.entrySet()){
					Overlay addDivisionPolyline = addDivisionPolyline(ccs.getValue(),
							Color.RED,
							baiduMap);
					largeCommunityPolylines.add(addDivisionPolyline);
				}
			}
		}
		return largeCommunityPolylines;
	}

}
