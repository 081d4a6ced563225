/*
 * Runs read-only lookups on the database returned by AppDatabaseHelper.getDatabase(). Each method
 * builds its WHERE clause by pasting values into quoted SQL text, runs one or two queries, turns
 * rows into models through CursorMapper, and closes each cursor before returning. Apart from
 * existsInTable, query errors are caught and ignored, so callers get a fallback result instead:
 * false, null, an empty item list, or order number 1, depending on the method.
 */
package app.format;

import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import app.db.AppDatabaseHelper;
import app.enums.EnumCodec;
import app.enums.Environment2;
import app.enums.PrintJobType;
import mapping.DeviceTypeMapper;
import app.model.Contact;
import app.model.Entity;
import app.model.MealSize;
import app.model.Order;
import app.model.OrderItem;
import app.model.Summary;
import app.storage.CursorMapper;

import com.galmelor.poslib.PosApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseQueries extends AppUtils
{

 
 	/**
 	 * Used both as the LIMIT offset and as the list index of the first row read.
 	 */
 	public static final int FIRST_INDEX = 0;
 	public static final int NONE = 0;
 	
 	/**
 	 * Looks for a row with the model's id. If an Order has no row, the result is instead whether a
 	 * trial print event with receipt status code 1 or 5 exists for that order id. An OrderItem
 	 * with no row gives false. The first query is not inside try, so database errors reach the
 	 * caller.
 	 */
 	public static boolean existsInTable(String sTableName, Entity model)
   	{
  	boolean isExist = false;
   		StringBuilder stringBuilder = new StringBuilder();
   		stringBuilder.append("SELECT 1 FROM ");
   		stringBuilder.append(sTableName);
   		stringBuilder.append(" WHERE id='");
   		stringBuilder.append(model.id.toString());
   		stringBuilder.append("'");
   		Cursor cursor = AppDatabaseHelper.getDatabase().rawQuery(stringBuilder.toString(), null);
   		if (cursor.getCount() > 0) {
   			isExist = true;
   		}
   		cursor.close();
	    // Example: an Order missing from the table that has one matching trial event returns true,
	    // and with no such event it returns false.
	    return (model instanceof Order && !isExist) 
          ? !CursorMapper.loadOrderEvents(new StringBuilder()
          		.append("order_id").append("='").append(((Order)model).id).append("' AND ")
          		.append("type").append("='").append(PrintJobType.trial).append("' AND (")
          		.append("receipt_status").append("='")
				.append(EnumCodec.receiptStatusToStringOrNull(1)).append("' OR ")
          		.append("receipt_status").append("='")
				.append(EnumCodec.receiptStatusToStringOrNull(5)).append("') ").toString(), null).isEmpty() 
          : ((model instanceof OrderItem && !isExist) 
          ? false
          : isExist);
	}
	 	
	/**
	 * An item with no menu item, or an inactive one, counts as valid without any query. Otherwise
	 * the item is valid only when exactly one active, visible meal size exists for its item and
	 * that size equals the item's mealSize. Zero sizes, two or more sizes, or a failed query all
	 * give false.
	 */
	public static boolean isMealSizeValid(OrderItem orderItem) {
		if (orderItem.item == null || !orderItem.active) {
			return true;
	    }
		String selection = new StringBuilder()
            .append("item_id='").append(orderItem.item.id).append("' AND ")
            .append("active=1 AND ").append("hide_on_menu=0").toString();
		List<MealSize> mealSizes = new ArrayList<MealSize>();
		Cursor cursor = null;
		try {
		  SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		  qb.setTables("meal_sizes");
		  qb.appendWhere(selection);
		  cursor = qb.query(AppDatabaseHelper.getDatabase(), CursorMapper.mealSizeColumns, null, null, null, null, null, null);
		  while (cursor.moveToNext()) {
		    mealSizes.add(CursorMapper.readMealSize(cursor, null));
		  }
		} catch (Exception e) {
		  e.toString();
		} finally {
		  if (cursor != null) {
		    cursor.close();
		  }
		}
		return mealSizes.size() == 1 && mealSizes.get(0).equals(orderItem.mealSize);
	}
	
	  /**
	   * Returns the row for the given application type with the highest application_number.
	   * Returns null when there is no such row or the query fails.
	   */
	  public static Contact findAndroidVersion(Environment2 v) {
		    Contact version = null;
		    String selection = new StringBuilder()
		        .append("application_type").append("='").append(v).append("'").toString();
		    List<Contact> versions = new ArrayList<Contact>();
		    Cursor cursor = null;
		    try {
		      SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		      qb.setTables("android_versions");
		      qb.appendWhere(selection);
		      // The limit "0,1" means offset 0 and count 1, so the descending sort leaves at most
		      // one row to read.
		      cursor = qb.query(AppDatabaseHelper.getDatabase(), CursorMapper.applicationColumns, null, null, null, null, new StringBuilder()
		          .append("application_number").append(" DESC").toString(), new StringBuilder()
		          .append(String.valueOf(FIRST_INDEX)).append(",").append(String.valueOf(1)).toString());
		      while (cursor.moveToNext()) {
		    	Contact applicationVersion = CursorMapper.readApplication(cursor);
		        versions.add(applicationVersion);
		      }
		    } catch (Exception e) {
		      e.toString();
		    } finally {
		      if (cursor != null) {
		        cursor.close();
		      }
		    }
		    if (versions.size() > 0) {
		      version = versions.get(FIRST_INDEX);
		    }
		    return version;
		  }
	  
	  /**
	   * Type codes 1 to 5 select cashier, tablet, shift, driver or driver_shift reports. Any other
	   * code compares type with the quoted text null. The result is the earliest open report that
	   * matches, with its entries attached.
	   */
	  public static Summary findCashReport(int type, PosApplication application) {
		    String columnSelection = "finished= 0 AND active =1 AND type IS NOT NULL AND type =\"";
		    switch (type) {
		      case 1:
		        columnSelection = new StringBuilder()
		            .append(columnSelection)
		            .append("cashier")
		            .append("\"").toString();
		        break;
		      case 2:
		        columnSelection = new StringBuilder()
		            .append(columnSelection)
		            .append("tablet")
		            .append("\"").toString();
		        break;
		      case 3:
		        columnSelection = new StringBuilder()
		            .append(columnSelection)
		            .append("shift")
		            .append("\"").toString();
		        break;
		      case 5:
		        columnSelection = new StringBuilder()
		            .append(columnSelection)
		            .append("driver_shift")
		            .append("\"").toString();
		        break;
		      case 4:
		        columnSelection = new StringBuilder()
		            .append(columnSelection)
		            .append("driver")
		            .append("\"").toString();
		        break;
		      default:
		        columnSelection = new StringBuilder()
		            .append(columnSelection)
		            .append("null")
		            .append("\"").toString();
		    }
		    Summary cashReport = null;
		    // The mapped type sets the scope. Results 0 and 3 return null before any query. Result
		    // 1 needs an application and limits reports to its terminal. Any other result keeps
		    // the clause as built.
		    switch (DeviceTypeMapper.mapType(type)) {
		      case 0:
		        return null;
		      case 1:
		        if (application == null) {
		          return null;
		        }
		        columnSelection = DeviceTypeMapper.appendClause(columnSelection, "AND terminal_short_id =\"")
		            .append(String.valueOf(application.getTerminalShortId())).append("\"").toString();
		        break;
		      case 3: 
		        return null;
		    }
		    List<Summary> listReports = new ArrayList<Summary>();
		    Cursor cursor = null;
		    try {
		      SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		      qb.setTables("cash_reports");
		      qb.appendWhere(columnSelection);
		      // Among all unfinished, active matches, sorting by starts_at ascending makes the
		      // earliest report the one kept.
		      cursor = qb.query(AppDatabaseHelper.getDatabase(), CursorMapper.cashSessionColumns, null, null, null, null, new StringBuilder()
		          .append("starts_at").append(" ASC").toString(), null);
		      while (cursor.moveToNext()) {
		        Summary cashSession = CursorMapper.readCashReport(cursor);
		        listReports.add(cashSession);
		      }
		    } catch (Exception e) {
		      e.toString();
		    } finally {
		      if (cursor != null) {
		        cursor.close();
		      }
		    }
		    if (listReports.size() > 0) {
		      cashReport = listReports.get(FIRST_INDEX);
		    }
		    // Entries are loaded only for the chosen report. If the entry query fails partway,
		    // items still receives whatever was read, possibly an empty list.
		    if (cashReport != null) {
		      columnSelection = new StringBuilder()
		          .append("cash_report_id")
		          .append("=\"")
		          .append(cashReport.id)
		          .append("\"").toString();
		      ArrayList summaryItems = new ArrayList();
		      try {
		        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		        qb.setTables("cash_report_entries");
		        qb.appendWhere(columnSelection);

		        cursor = qb.query(AppDatabaseHelper.getDatabase(),
		            CursorMapper.receiptColumns, null, null, null, null, null, null);
		        while (cursor.moveToNext()) {
		          summaryItems.add(CursorMapper.readCashReportEntry(cursor));
		        }
		      } catch (Exception e) {
		        e.toString();
		      } finally {
		        if (cursor != null) {
		          cursor.close();
		        }
		      }
		      cashReport.items = summaryItems;
		    }
		    return cashReport;
		  }
	  
	  /**
	   * Takes the highest order_no across every order, with no filter, and adds one. Example: a
	   * maximum of 41 yields 42. A failed query leaves orderNo at 0, which yields 1.
	   */
	  public static int nextOrderNo() {
		    String tableName = "orders";
		    String[] columnSelection = {
		      "MAX(order_no)"
		    };
		    String whereClause = null;
		    String[] dailySelectionArgs = null;
		    String groupBy = null;
		    String having = null;
		    String sortOrder = null;
		    String limit = null;
		    int orderNo = 0;
		    Cursor cursor = null;
		    try {
		    	SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		        qb.setTables(tableName);

		        cursor = qb.query(AppDatabaseHelper
		                .getDatabase(), columnSelection,
		            whereClause, dailySelectionArgs, groupBy, having, sortOrder, limit);
		      while (cursor.moveToNext()) {
		        orderNo = cursor.getInt(0);
		      }
		    } catch (Exception e) {
		      e.toString();
		    } finally {
		      if (cursor != null) {
		        cursor.close();
		      }
		    }
		    int lastOrderNo = orderNo;
		    lastOrderNo++;
		    return lastOrderNo;
		  }
}
