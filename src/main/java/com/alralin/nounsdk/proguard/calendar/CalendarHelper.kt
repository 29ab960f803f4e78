/*
 * Writes repeating reminder events into one local calendar that the app owns. The calendar is
 * looked up by the account name luckycat and, on first use, created through the calendar
 * provider's sync-adapter path. Adding an event inserts the event row, then a reminder row tied to
 * the new event's id with a zero-minute alert. Deleting removes every event in that calendar but
 * leaves the calendar itself. All calls go through the ContentResolver, so they need the calendar
 * permissions.
 */
package com.alralin.nounsdk.proguard.calendar

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.TimeZone

/** Reminder events in a local calendar of the app's own, through the calendar provider. */
object CalendarHelper {
    /**
     * This one value serves as the calendar's account name, owner, name and display name, and it
     * is the key findCalendar searches by.
     */
    private const val ACCOUNT = "luckycat"

    /** Adds a repeating event ([rrule], e.g. FREQ=DAILY); false when the provider refuses it. */
    fun addCalendarEvent(context: Context, title: String, description: String?, start: Long, end: Long, rrule: String): Boolean {
        // Returns false when no calendar is found and creating one yields no id.
        val calendarId = calendarId(context) ?: return false
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.DTSTART, start)
            // a repeating event has a duration instead of an end
            put(CalendarContract.Events.DURATION, "P${(end - start).coerceAtLeast(0) / 1000}S")
            put(CalendarContract.Events.RRULE, rrule)
            // Uses the device's default time zone at the moment of insertion.
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            put(CalendarContract.Events.HAS_ALARM, 1)
        }
        // A null uri means the provider refused the event, and then no reminder is attempted.
        val uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return false
        val reminder = ContentValues().apply {
            // The new event's id is the last path segment of the uri the insert returned.
            put(CalendarContract.Reminders.EVENT_ID, uri.lastPathSegment?.toLongOrNull())
            put(CalendarContract.Reminders.MINUTES, 0)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        // The result of the reminder insert is ignored, so true means the event exists even if its
        // reminder failed.
        context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
        return true
    }

    /** Deletes the events of the app's calendar; false when there were none. */
    fun deleteCalendarEvent(context: Context): Boolean {
        val calendarId = findCalendar(context) ?: return false
        // Deletes by calendar id, so it returns false both when the calendar is missing and when
        // the calendar holds no events.
        return context.contentResolver.delete(CalendarContract.Events.CONTENT_URI,
            "${CalendarContract.Events.CALENDAR_ID} = ?", arrayOf(calendarId.toString())) > 0
    }

    /**
     * Returns the id from the first matching row, or null when the query returns no cursor or no
     * rows; use closes the cursor.
     */
    private fun findCalendar(context: Context): Long? = context.contentResolver.query(
        CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
        "${CalendarContract.Calendars.ACCOUNT_NAME} = ?", arrayOf(ACCOUNT), null
    )?.use { if (it.moveToFirst()) it.getLong(0) else null }

    /**
     * When no calendar is found, inserting with CALLER_IS_SYNCADAPTER and the account query
     * parameters creates a local-account calendar. Its id comes from the returned uri and is null
     * if the insert fails.
     */
    private fun calendarId(context: Context): Long? = findCalendar(context) ?: run {
        val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build()
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.NAME, ACCOUNT)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        }
        context.contentResolver.insert(uri, values)?.lastPathSegment?.toLongOrNull()
    }
}
