/*
 * Keeps the device calendar in step with the app's stored sales by writing to the calendar content
 * provider. getInstance returns one shared instance and calls initialize, which picks the provider
 * URIs for the SDK level and reads the id of the selected calendar. setEvent and deleteEvent each
 * load the stored sale map from BaseActivity.giltAPI(), rebuild the title and description from
 * every sale with the same begin time, and write to the provider. Each then saves the map again,
 * so the event URI kept on each sale survives between calls.
 */
package com.elronor.android;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.elronor.android.apis.GiltSale;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class CalendarManager {
	/**
	 * Each table has two forms: the NEW com.android.calendar authority is used from FROYO on, and
	 * the OLD calendar authority below that; initialize picks one form for all tables at once.
	 */
	private static final String CALENDARS_URI_NEW = "content://com.android.calendar/calendars";
	private static final String CALENDARS_URI_OLD = "content://calendar/calendars";

	private static final String CALENDAR_EVENTS_URI_NEW = "content://com.android.calendar/events";
	private static final String CALENDAR_EVENTS_URI_OLD = "content://calendar/events";

	private static final String CALENDAR_ALERT_URI_NEW = "content://com.android.calendar/calendar_alerts";
	private static final String CALENDAR_ALERT_URI_OLD = "content://calendar/calendar_alerts";
	
	private static final String CALENDAR_ATTENDEE_EVENTS_URI_NEW = "content://com.android.calendar/attendees";
	private static final String CALENDAR_ATTENDEE_EVENTS_URI_OLD = "content://calendar/attendees";
	
	private static final String CALENDAR_REMINDER_EVENTS_URI_NEW = "content://com.android.calendar/reminders";
	private static final String CALENDAR_REMINDER_EVENTS_URI_OLD = "content://calendar/reminders";
	
	private static final String TAG = "CalendarManager";
	private static final boolean DEBUG = false;
	
	/**
	 * The title names at most this many sales joined by ", ", then one more name followed by " and
	 * more...". With four matching sales A, B, C and D the title becomes "A, B, C and more...",
	 * while the description lists all four.
	 */
	private static final int MAX_TITLE_ITEMS = 2;
	
	private Context _context;
	private Uri _calendarsUriCurrent;
	private Uri _calendarEventsUriCurrent;
	private Uri _calendarAlertUriCurrent;
	@SuppressWarnings("unused")
	private Uri _calendarAttendeeEventsUriCurrent;
	private Uri _calendarReminderEventsUriCurrent;
	
	/**
	 * Holds the id of the first selected calendar, or stays null when the query finds none;
	 * hasCalendar tests it, and every event row written carries it.
	 */
	private String _calendarId;
	private String _calendarName;
	
	private static CalendarManager _manager = null;

	private CalendarManager() {}

	/**
	 * Creates the instance lazily. Each call with a non-null context replaces the context and runs
	 * initialize again, which re-queries the provider. A null context returns the instance with
	 * its earlier state unchanged.
	 */
	public static CalendarManager getInstance(Context context) {
		if (_manager == null) {
			_manager = new CalendarManager();
		}
		if (context != null) {
			_manager._context = context;
			_manager.initialize();
		}
		return _manager;
	}

	private void initialize() {
  	String tmpCalendarsUriCurrent = CALENDARS_URI_OLD;
  	String tmpCalendarEventsUriCurrent = CALENDAR_EVENTS_URI_OLD;
  	String tmpCalendarReminderEventsUriCurrent = CALENDAR_REMINDER_EVENTS_URI_OLD;
  	String tmpCalendarAttendeeEventsUriCurrent = CALENDAR_ATTENDEE_EVENTS_URI_OLD;
  	String tmpCalendarAlertUriCurrent = CALENDAR_ALERT_URI_OLD;
  	String[] projection;
  	// The calendars table's display column is "displayname" on the newer provider and "name" on
  	// the older one, so the projection changes along with the URIs.
  	if (FragmentationManager.currentSdk() >= Build.VERSION_CODES.FROYO) {
  		tmpCalendarsUriCurrent = CALENDARS_URI_NEW;
  		tmpCalendarEventsUriCurrent = CALENDAR_EVENTS_URI_NEW;
  		tmpCalendarReminderEventsUriCurrent = CALENDAR_REMINDER_EVENTS_URI_NEW;
  		tmpCalendarAttendeeEventsUriCurrent = CALENDAR_ATTENDEE_EVENTS_URI_NEW;
  		tmpCalendarAlertUriCurrent = CALENDAR_ALERT_URI_NEW;
			String[] tmpProjection = {"_id", "displayname"};
  		projection = tmpProjection;
  	} else {
			String[] tmpProjection = {"_id", "name"};
  		projection = tmpProjection;
  	}
  	
		_calendarsUriCurrent = Uri.parse(tmpCalendarsUriCurrent);
		_calendarEventsUriCurrent = Uri.parse(tmpCalendarEventsUriCurrent);
		_calendarReminderEventsUriCurrent = Uri.parse(tmpCalendarReminderEventsUriCurrent);
		_calendarAttendeeEventsUriCurrent = Uri.parse(tmpCalendarAttendeeEventsUriCurrent);
		_calendarAlertUriCurrent = Uri.parse(tmpCalendarAlertUriCurrent);

  	// The "selected=1" filter keeps only calendars marked as selected, and only the first returned
  	// row is read.
  	Cursor cursor = _context.getContentResolver().query(_calendarsUriCurrent, projection, "selected=1", null, null);
    if (cursor != null) {
      // On an empty cursor moveToFirst fails, and the getCount check then skips the reads, leaving
      // the id and name as they were.
      cursor.moveToFirst();
      if (cursor.getCount() > 0) {
	      _calendarId = cursor.getString(0);
	      _calendarName = cursor.getString(1);
      }
    	cursor.close();
    }
  }

	public boolean hasCalendar() {
		if (StringUtils.isNotEmpty(_calendarId)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Both startTimeOffset and endDuration are added to the sale's begin time, so both are
	 * relative to it rather than absolute times. The sale is put into the map under its oid, which
	 * replaces any earlier entry with the same oid.
	 */
	public void setEvent(GiltSale selectedSale, long startTimeOffset, long endDuration) {
		StringBuilder title = new StringBuilder(10);
		StringBuilder description = new StringBuilder(10);
  	HashMap<Long, GiltSale> calendarHash = BaseActivity.giltAPI().calendarSales();
  	if (calendarHash == null) {
  		calendarHash = new HashMap<Long, GiltSale>(4);
  	}
		calendarHash.put(selectedSale.oid, selectedSale);

  	String titleTmp, descriptionTmp, calendarEventUri = null;
  	int count = 0;
  	// length counts every stored sale, not only those matching the begin time. So the no-comma
  	// branch fires only when the match reaches that position, and otherwise the trailing comma is
  	// cut after the loop.
  	int length = calendarHash.size();
		long calendarSaleBeginTimeMillis = selectedSale.beginTimeInMillis;
  	// HashMap iteration order is unspecified, so the order of names in the title and description
  	// can differ between calls.
  	for (GiltSale giltSale : calendarHash.values()) {
  		if (giltSale.beginTimeInMillis == calendarSaleBeginTimeMillis) {
	  		// The URI stays null until the first matching sale that carries one; that sale can be
	  		// selectedSale itself, for example on a repeat call.
	  		if (calendarEventUri == null) {
	  			calendarEventUri = giltSale.calendarEventUri;
	  		}
	  		if (count < MAX_TITLE_ITEMS) {
		  		if (count == length - 1) {
		  			titleTmp = giltSale.name;
		  		} else {
			  		titleTmp = giltSale.name + ", ";
		  		}
		  		title.append(titleTmp);
	  		} else if (count == MAX_TITLE_ITEMS) {
		  		titleTmp = giltSale.name + " and more...";
		  		title.append(titleTmp);
	  		}
	  		
	  		descriptionTmp = giltSale.name + '\n';
	  		description.append(descriptionTmp);
	  		count++;
  		}
  	}
  	
  	// sales starting at the same time share one calendar event
  	boolean isNew = calendarEventUri == null;
  	
  	// trim turns a trailing ", " into ",", which is then cut: "A, B, " becomes "A, B," and then
  	// "A, B".
  	titleTmp = title.toString().trim();
  	if (titleTmp.endsWith(",")) {
  		titleTmp = titleTmp.substring(0, titleTmp.lastIndexOf(','));
  	}
  	title = new StringBuilder(titleTmp);
  	descriptionTmp = description.toString().trim();
  	description = new StringBuilder(descriptionTmp);
  	Intent appIntent = new Intent(_context, SplashActivity.class);
  	appIntent.toUri(Intent.URI_INTENT_SCHEME);
  	
		ContentValues cv = new ContentValues();
		cv.put(CalendarEvent.CALENDAR_ID, _calendarId);
		cv.put(CalendarEvent.TITLE, title.toString());
		cv.put(CalendarEvent.DESCRIPTION, description.toString());
		cv.put(CalendarEvent.STATUS, CalendarEvent.STATUS_CONFIRMED);
		// For example, with begin 1,000,000 ms, an offset of -600,000 and a duration of 3,600,000,
		// the event runs from 400,000 to 4,600,000.
		long startTime = selectedSale.beginTimeInMillis + startTimeOffset;
		long endTime = selectedSale.beginTimeInMillis + endDuration;
		cv.put(CalendarEvent.DTSTART, startTime);
		cv.put(CalendarEvent.DTEND, endTime);
		cv.put(CalendarEvent.HAS_ALARM, 1);
		if (isNew) {
			// The returned URI ends with the new event's id. That id links a reminder row that
			// alerts one minute before the start.
			Uri tmpUri = _context.getContentResolver().insert(_calendarEventsUriCurrent, cv);
			// selectedSale is the same object stored in calendarHash, so the URI set here is saved
			// with the map at the end.
			selectedSale.calendarEventUri = tmpUri.toString();
			String eventid = tmpUri.getPathSegments().get(tmpUri.getPathSegments().size() - 1);
			
			ContentValues cvReminder = new ContentValues();
			cvReminder.put(CalendarReminder.EVENT_ID, eventid);
			cvReminder.put(CalendarReminder.METHOD, CalendarReminder.METHOD_ALERT);
			cvReminder.put(CalendarReminder.MINUTES, 1);
			
			_context.getContentResolver().insert(_calendarReminderEventsUriCurrent, cvReminder);
		} else {
			Uri calendarEventsUri = Uri.parse(calendarEventUri);
			// Updating the shared event overwrites its title, description and times with values
			// based on this sale's begin time.
			_context.getContentResolver().update(calendarEventsUri, cv, null, null);
			selectedSale.calendarEventUri = calendarEventUri;
		}

  	BaseActivity.giltAPI().saveCalendarSales(calendarHash);
	}

	/**
	 * Rebuilds the shared event from the other sales that begin at the same time and already have
	 * a calendar event, then either rewrites that event or deletes it along with its reminders.
	 */
	public void deleteEvent(GiltSale selectedSale) {
  	HashMap<Long, GiltSale> calendarHash = BaseActivity.giltAPI().calendarSales();
  	if (calendarHash == null) {
  		calendarHash = new HashMap<Long, GiltSale>(4);
  	}

		StringBuilder title = new StringBuilder(10);
		StringBuilder description = new StringBuilder(10);

  	String titleTmp, descriptionTmp, calendarEventUri = null;
  	int count = 0;
  	int length = calendarHash.size();
		long saleId = selectedSale.oid;
		long calendarSaleBeginTimeMillis = selectedSale.beginTimeInMillis;
  	for (GiltSale giltSale : calendarHash.values()) {
  		// The match excludes the sale being removed, by oid, and any sale without a stored event
  		// URI, so count is the number of sales still sharing an event.
  		if ((giltSale.oid != saleId) && (giltSale.beginTimeInMillis == calendarSaleBeginTimeMillis) && (StringUtils.isNotEmpty(giltSale.calendarEventUri))) {
	  		if (calendarEventUri == null) {
	  			calendarEventUri = giltSale.calendarEventUri;
	  		}
	  		if (count < MAX_TITLE_ITEMS) {
		  		if (count == length - 1) {
		  			titleTmp = giltSale.name;
		  		} else {
			  		titleTmp = giltSale.name + ", ";
		  		}
		  		title.append(titleTmp);
	  		} else if (count == MAX_TITLE_ITEMS) {
		  		titleTmp = giltSale.name + " and more...";
		  		title.append(titleTmp);
	  		}

	  		descriptionTmp = giltSale.name + '\n';
	  		description.append(descriptionTmp);
	  		count++;
  		}
  	}
  	
  	// the event is removed only when no other sale shares it
  	boolean isDelete = (count == 0);
  	
  	titleTmp = title.toString().trim();
  	if (titleTmp.endsWith(",")) {
  		titleTmp = titleTmp.substring(0, titleTmp.lastIndexOf(','));
  	}
  	title = new StringBuilder(titleTmp);
  	descriptionTmp = description.toString().trim();
  	description = new StringBuilder(descriptionTmp);

		ContentValues cv = new ContentValues();
		cv.put(CalendarEvent.CALENDAR_ID, _calendarId);
		cv.put(CalendarEvent.TITLE, title.toString());
		cv.put(CalendarEvent.DESCRIPTION, description.toString());
		// The provider call uses the sale's own stored URI, not the one found in the loop. The URI
		// is cleared on the sale object first, so the saved state no longer links the sale to an
		// event.
		calendarEventUri = selectedSale.calendarEventUri;
		selectedSale.calendarEventUri = null;
		if (isDelete) {
			Uri calendarEventsUri = Uri.parse(calendarEventUri);
			_context.getContentResolver().delete(calendarEventsUri, null, null);
			// The event id is the last path segment of the event URI, and every reminder row with
			// that event_id is deleted.
			String eventid = calendarEventsUri.getPathSegments().get(calendarEventsUri.getPathSegments().size() - 1);
			_context.getContentResolver().delete(_calendarReminderEventsUriCurrent, CalendarReminder.EVENT_ID + "=" + eventid, null);
		} else {
			Uri calendarEventsUri = Uri.parse(calendarEventUri);
			// This update writes only the calendar id, title and description, so the event's start
			// and end times stay as they were.
			_context.getContentResolver().update(calendarEventsUri, cv, null, null);
		}
		
		// Removing by oid and then saving drops the sale from the stored calendar map.
		if (calendarHash.containsKey(selectedSale.oid)) {
			calendarHash.remove(selectedSale.oid);
		}
  	BaseActivity.giltAPI().saveCalendarSales(calendarHash);
	}

	/**
	 * Column names of the reminders table and the int codes for its method field; setEvent writes
	 * EVENT_ID, METHOD and MINUTES with METHOD_ALERT.
	 */
	static class CalendarReminder {
    public static final String EVENT_ID = "event_id";
    public static final String MINUTES = "minutes";
    public static final String METHOD = "method";
    
		public static final int METHOD_DEFAULT = 0;
		public static final int METHOD_ALERT = 1;
		public static final int METHOD_EMAIL = 2;
		public static final int METHOD_SMS = 3;
		
    public static final int MINUTES_DEFAULT = -1;
	}

	/**
	 * Column names of the calendar_alerts table and the int codes for an alert's state.
	 */
	static class CalendarAlert {
		public static final String EVENT_ID = "event_id";
		public static final String ALARM_TIME = "alarmTime";
		public static final String BEGIN = "begin";
		public static final String END = "end";
		public static final String STATE = "state";
		public static final String MINUTES = "minutes";

		public static final int SCHEDULED = 0;
		public static final int FIRED = 1;
		public static final int DISMISSED = 2;
	}

	/**
	 * Column names of the attendees table with the int codes for relationship, type and status.
	 */
	static class CalendarAttendee {
		public static final String EVENT_ID = "event_id";
		public static final String ATTENDEE_EMAIL = "attendeeEmail";
		public static final String ATTENDEE_NAME = "attendeeName";
		public static final String ATTENDEE_RELATIONSHIP = "attendeeRelationship";
		public static final String ATTENDEE_STATUS = "attendeeStatus";
		public static final String ATTENDEE_TYPE = "attendeeType";

		public static final int RELATIONSHIP_NONE = 0;
		public static final int RELATIONSHIP_ATTENDEE = 1;
		public static final int RELATIONSHIP_ORGANIZER = 2;
		public static final int RELATIONSHIP_PERFORMER = 3;
		public static final int RELATIONSHIP_SPEAKER = 4;

		public static final int TYPE_NONE = 0;
		public static final int TYPE_REQUIRED = 1;
		public static final int TYPE_OPTIONAL = 2;

		public static final int ATTENDEE_STATUS_NONE = 0;
		public static final int ATTENDEE_STATUS_ACCEPTED = 1;
		public static final int ATTENDEE_STATUS_DECLINED = 2;
		public static final int ATTENDEE_STATUS_INVITED = 3;
		public static final int ATTENDEE_STATUS_TENTATIVE = 4;
	}

	/**
	 * Column names of the events table with the int codes for status, visibility and transparency;
	 * setEvent writes CALENDAR_ID, TITLE, DESCRIPTION, STATUS, DTSTART, DTEND and HAS_ALARM.
	 */
	static class CalendarEvent {
	    public static final String CALENDAR_ID = "calendar_id";
	    public static final String TITLE = "title";
	    public static final String DESCRIPTION = "description";
	    public static final String EVENT_LOCATION = "eventLocation";
	    public static final String STATUS = "eventStatus";
	    public static final String DTSTART = "dtstart";
	    public static final String DTEND = "dtend";
	    public static final String DURATION = "duration";
	    public static final String VISIBILITY = "visibility";
	    public static final String TRANSPARENCY = "transparency";
	    public static final String HAS_ALARM = "hasAlarm";
	    public static final String EVENT_TIMEZONE = "eventTimezone";
	    public static final String ALL_DAY = "allDay";

		public static final int STATUS_TENTATIVE = 0;
		public static final int STATUS_CONFIRMED = 1;
		public static final int STATUS_CANCELED = 2;

		public static final int VISIBILITY_DEFAULT = 0;
		public static final int VISIBILITY_CONFIDENTIAL = 1;
		public static final int VISIBILITY_PRIVATE = 2;
		public static final int VISIBILITY_PUBLIC = 3;

		public static final int TRANSPARENCY_OPAQUE = 0;
		public static final int TRANSPARENCY_TRANSPARENT = 1;
	}

}
