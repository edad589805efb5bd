/*
 * Maps a view-type string to a timeline view object. The bean's view name is turned into a class
 * name, instantiated by reflection once, cached in a static map, and given the bean before being
 * returned.
 */
package com.ralnovo.suittar.gui.mainpanel.view;

import java.util.HashMap;

public class SuittarTimeLineViewManager {

	public static final String VIEWTYPE_PUBLIC = "Public";
	public static final String VIEWTYPE_PROFILE = "Profile";
	public static final String VIEWTYPE_FRIENDS  = "Friends";
	public static final String VIEWTYPE_REPLIES  = "Replies";
	
	private static HashMap<String, SuittarTimeLineView> timeLineViewMap = new HashMap<String, SuittarTimeLineView>();
	
	private static final String PACKAGE_NAME = 
		"com.ralnovo.suittar.gui.mainpanel.view.";
	
	
	
	public SuittarTimeLineViewManager() {
	}

	
	public static SuittarTimeLineView getSuittarTimeLineView(SuittarTimeLineViewBean timeLineViewBean) {
		String view = timeLineViewBean.getView();
		SuittarTimeLineView timeLineView = createSuittarTimeLineView(view);
		// Cached instances are shared, so each call replaces the bean on the same object; a view
		// returned earlier then renders the newest bean of its type.
		timeLineView.setSuittarTimeLineViewBean(timeLineViewBean);
		return timeLineView;
	}
	
	
	// Views are instantiated by class name and cached per view type
	private static SuittarTimeLineView createSuittarTimeLineView(String view) {
		SuittarTimeLineView suittarTimeLineView = null;
		if ( timeLineViewMap.containsKey(view) ) {
			suittarTimeLineView = timeLineViewMap.get(view);
		}else{
			// VIEWTYPE_REPLIES, for example, yields SuittarRepliesTimeLineView in this package.
			String className = PACKAGE_NAME + "Suittar" + view + "TimeLineView";
			try {
				suittarTimeLineView = (SuittarTimeLineView) Class.forName(className).newInstance();
				timeLineViewMap.put(view, suittarTimeLineView);
			}
			catch (Exception e) {
				// On failure the error is printed, nothing is cached and null is returned, so a
				// later call tries again.
				Exception e2 = new Exception("Class " + className + " has not found.", e);
				e2.printStackTrace();
			}
		}
		return suittarTimeLineView;
	}
	
}
