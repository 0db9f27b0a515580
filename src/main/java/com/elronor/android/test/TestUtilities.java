/*
 * Builds lists of placeholder sales whose start times are a fixed number of minutes apart, so
 * sale-time handling can be exercised without live data. The public helpers set hours, minutes and
 * seconds on today's date and pass that Date to the Date-based createTestData. The int-based
 * overload instead starts from the current time plus a minute offset. Each sale gets a sequential
 * oid from 1, the category Women, a fixed image URL, and a name ending in its localized begin
 * time.
 */
package com.elronor.android.test;

import com.elronor.android.apis.GiltSale;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 
 * Builds sale data for testing.
 *
 */
public abstract class TestUtilities
{
	/**
	 * Two sales starting today at 00:24:00, four minutes apart: 00:24 and 00:28.
	 */
	public static List<GiltSale> createDefaultTestSalesInfo() 
	{		
		Date startDate = new Date();
		startDate.setHours(0);
		startDate.setMinutes(24);
		startDate.setSeconds(0);	
		return createTestData(2, startDate, 4);
	}
	
	/**
	 * Nine sales from the given time of day, thirty minutes apart; for example 10, 0, 0 gives
	 * 10:00 through 14:00.
	 */
	public static List<GiltSale> createTestSalesInfo(int startHours, int startMinutes, int startSeconds) 
	{
		Date startDate = new Date();
		startDate.setHours(startHours);
		startDate.setMinutes(startMinutes);
		startDate.setSeconds(startSeconds);
		return createTestData(9, startDate, 30);
	}
    
	public static List<GiltSale> createTestSalesInfo(int startHours, int startMinutes, int startSeconds, int maxItems, int remainingItemMinuteOffset) 
	{		
		Date startDate = new Date();
		startDate.setHours(startHours);
		startDate.setMinutes(startMinutes);
		startDate.setSeconds(startSeconds);
		return createTestData(maxItems, startDate, remainingItemMinuteOffset);
	}

    public static List<GiltSale> createTestData(int maxItems, int firstItemMinuteOffset, int remainingItemMinuteOffset) 
    {
    	Date d = new Date();
		List<GiltSale> list = new ArrayList<GiltSale>(4);
		for (int i = 0; i < maxItems; i++)
		{
			GiltSale sale = new GiltSale();
			sale.oid = i + 1;
			sale.name = "Test Sale " + (i + 1);
			sale.AddSaleCategory("Women");
			
			Date saleDate = (Date) d.clone();
			Calendar cal = Calendar.getInstance();
			cal.setTime(saleDate);
			// Calendar is lenient by default, so a minute of 60 or more rolls into later hours;
			// for example, current minute 50 plus offset 15 gives minute 65, which is 5 past the
			// next hour.
			cal.set(Calendar.MINUTE, d.getMinutes() + firstItemMinuteOffset);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			if (i != 0)
			{
				// Later items add i * remainingItemMinuteOffset on top of the first offset, so
				// with offsets 5 and 10 the third sale (i = 2) starts 25 minutes after the current
				// minute.
				cal.set(Calendar.MINUTE, d.getMinutes() + firstItemMinuteOffset + (i * remainingItemMinuteOffset));
			}
			saleDate = cal.getTime();

			sale.widgetSaleImage = "http://cdn.shop.example/images/share/uploads/0000/0000/2927/29275519/sale_recirc.jpg?49_1272117427";
			sale.beginTime = saleDate.toLocaleString();
			sale.beginTimeInMillis = saleDate.getTime();
			sale.name += " - " + sale.beginTime;
			list.add(sale);
		}

    	return list;
    }

    /**
     * The first sale uses startTime with seconds and milliseconds cleared; startTime is cloned
     * before the Calendar changes it, so the caller's Date is left as it was.
     */
    public static List<GiltSale> createTestData(int numberOfSales, Date startTime, int remainingItemMinuteOffset) 
    {
    	Date d = startTime;
		List<GiltSale> list = new ArrayList<GiltSale>(4);
		for (int i = 0; i < numberOfSales; i++)
		{
			GiltSale sale = new GiltSale();
			sale.oid = i + 1;
			sale.name = "Test Sale " + (i + 1);
			sale.AddSaleCategory("Women");
			
			Date saleDate = (Date) d.clone();
			Calendar cal = Calendar.getInstance();
			cal.setTime(saleDate);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			if (i != 0)
			{
				// Offsets are added to startTime's minute field; for example, minute 24 with
				// offset 4 gives 24, 28 and 32 for i = 0, 1 and 2.
				cal.set(Calendar.MINUTE, d.getMinutes() + (i * remainingItemMinuteOffset));
			}
			saleDate = cal.getTime();

			sale.widgetSaleImage = "http://cdn.shop.example/images/share/uploads/0000/0000/2927/29275519/sale_recirc.jpg?49_1272117427";
			sale.beginTime = saleDate.toLocaleString();
			sale.beginTimeInMillis = saleDate.getTime();
			sale.name += " - " + sale.beginTime;
			list.add(sale);
		}

    	return list;
    }


}
