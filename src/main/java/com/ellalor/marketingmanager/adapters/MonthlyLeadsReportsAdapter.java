/*
 * Feeds an expandable list in which each group is one report row showing a page name and its total
 * lead count, and each group holds exactly one child row with twelve monthly counts. The caller
 * hands rows to setMonthlyLeadsReportData, and the list then pulls counts, items and views through
 * the overridden adapter methods. Group and child views are built once, with their subviews cached
 * in holder objects stored as the view tag, and are rebound each time they are reused. Taps on a
 * page name, or on any month with a positive count, go to the listener given at construction,
 * which receives the row or its id, name and Calendar month.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.beans.monthlyleads.MonthlyLeadsReportData;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.MonthlyLeadsReportSelectionListener;
import com.ellalor.marketingmanager.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;

public class MonthlyLeadsReportsAdapter extends BaseExpandableListAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Orientation is read only once, at construction; groupViewLayout and childViewLayout are the
	 * layout resources inflated for group rows and child rows.
	 */
	private int orientation, groupViewLayout, childViewLayout;
	private Utility utility;
	/**
	 * Holds the caller's list by reference, so setMonthlyLeadsReportData may append to or clear
	 * that same list object.
	 */
	private ArrayList<MonthlyLeadsReportData> monthlyLeadsReportData;
	/**
	 * May be null; views are then still bound, but no click handlers are attached to names or
	 * month cells.
	 */
	private MonthlyLeadsReportSelectionListener listener;
	
	/**
	 * Picks the child layout once, and both layouts must carry all twelve month ids. The
	 * orientation field is never updated afterwards, so this instance keeps the layout it chose;
	 * switching layouts takes a new adapter.
	 */
	public MonthlyLeadsReportsAdapter(Context context, MonthlyLeadsReportSelectionListener listener, int orientation) {
		this.context = context;
		this.listener = listener;
		this.orientation = orientation;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		utility = Utility.getInstance();

		groupViewLayout = R.layout.monthly_leads_report_group_view;
		// For example, a phone in portrait gets the portrait child layout, while a tablet gets the
		// landscape child layout in either orientation.
		if(Utility.isTabletDevice(context) || this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			childViewLayout = R.layout.monthly_leads_report_child_view_landscape;
		} else {
			childViewLayout = R.layout.monthly_leads_report_child_view_portrait;
		}
	}

	/**
	 * Merges rather than replaces. Null clears and drops the held list. A non-null list is adopted
	 * as is when nothing, or an empty list, is held; otherwise it is appended to the held list. So
	 * passing three rows and then two gives five groups, with the two added into the first list
	 * object. To replace the data, pass null first. Nothing here notifies the list, so the caller
	 * must call notifyDataSetChanged afterwards.
	 */
	public void setMonthlyLeadsReportData(ArrayList<MonthlyLeadsReportData> monthlyLeadsReportData) {
		if (monthlyLeadsReportData == null) {
			if (this.monthlyLeadsReportData != null) {
				// Clearing before dropping the reference also empties the list object the caller
				// passed in earlier.
				this.monthlyLeadsReportData.clear();
				this.monthlyLeadsReportData = null;
			}
		} else {
			if (this.monthlyLeadsReportData != null && this.monthlyLeadsReportData.size() > 0) {
				this.monthlyLeadsReportData.addAll(monthlyLeadsReportData);
			} else {
				this.monthlyLeadsReportData = monthlyLeadsReportData;
			}
		}
	}
	
	/**
	 * Ids are positions (see getGroupId and getChildId), so they shift when rows are appended or
	 * cleared and cannot be declared stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getGroupCount() {
		// Returns zero both before any data is set and after null was passed, which keeps the
		// count in line with getGroup, since that only works for positions below this count.
		if (monthlyLeadsReportData != null && monthlyLeadsReportData.size() > 0) {
			return monthlyLeadsReportData.size();
		}
		return 0;
	}

	/**
	 * Every group has exactly one child, the row of twelve monthly cells, whatever groupPosition
	 * is.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// to show child views
		return 1;
	}

	@Override
	public MonthlyLeadsReportData getGroup(int groupPosition) {
		// Throws if no list is held or the position is out of range, so callers must stay below
		// getGroupCount().
		return monthlyLeadsReportData.get(groupPosition);
	}

	/**
	 * The single child shares the group's data item, because the monthly counts live on the same
	 * row object; childPosition is ignored.
	 */
	@Override
	public MonthlyLeadsReportData getChild(int groupPosition, int childPosition) {
		return monthlyLeadsReportData.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Position-based id, matching hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child reuses the group's position as its id, because each group has only one child.
		return groupPosition;
	}	
	
	/**
	 * The child row as a whole is not selectable; month taps are handled instead by click
	 * listeners set on the individual cells in getChildView.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	/**
	 * Builds or reuses a group row. Header views are looked up once and cached in a holder tag,
	 * and every call then rebinds the icon, name, total and click handler for this position. Any
	 * exception while binding is printed, and the view is returned as far as it got, which is null
	 * if inflation itself failed.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		MonthlyLeadsReportGroupViewHolder groupViewHolder;
		final MonthlyLeadsReportData monthlyLeadsReportData;
		try {
			if (convertView == null) {
				convertView = layoutInflater.inflate(groupViewLayout, null);
				groupViewHolder = new MonthlyLeadsReportGroupViewHolder();
				groupViewHolder.expand_collapse_button = (ImageView) convertView.findViewById(R.id.expand_collapse_button);				
				groupViewHolder.page_name = (MMTextView) convertView.findViewById(R.id.page_name);
				groupViewHolder.total_leads = (MMTextView) convertView.findViewById(R.id.total_leads);
				// The minimum height comes from an integer resource and is set only when the view
				// is first created, since it does not depend on the row.
				convertView.setMinimumHeight(context.getResources().getInteger(R.integer.email_campaigns_report_group_view_min_height));
				convertView.setTag(groupViewHolder);		
			} else {
				// This cast relies on convertView having been created by this method, which always
				// tags it with a group holder.
				groupViewHolder = (MonthlyLeadsReportGroupViewHolder) convertView.getTag();
			}
			// The icon is set on every bind because a recycled view may still show another group's
			// expanded state.
			if (isExpanded) {
				groupViewHolder.expand_collapse_button.setImageResource(R.drawable.collapse);
			} else {
				groupViewHolder.expand_collapse_button.setImageResource(R.drawable.expand);
			}
			monthlyLeadsReportData = getGroup(groupPosition);
			groupViewHolder.page_name.setText(monthlyLeadsReportData.getName());
			// %,d adds the default locale's grouping separators, so 12345 shows as 12,345 in an
			// English locale.
			groupViewHolder.total_leads.setText(String.format("%,d", monthlyLeadsReportData.getTotalLeads()));
			if (listener != null) {
				// A fresh listener replaces any earlier one on a reused view and captures this
				// position's row, so a tap opens the detail report for the row currently shown.
				groupViewHolder.page_name.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.showMonthlyLeadsDetailReport(monthlyLeadsReportData);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Builds or reuses the single child row for a group and fills its twelve month cells from that
	 * group's row. A month with a positive count is underlined and, when a listener exists, opens
	 * the landing pages report for that row and month; a month with zero or fewer leads is plain
	 * and has no click handler. Exceptions are printed, and the view is returned as far as it was
	 * bound.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		MonthlyLeadsReportChildViewHolder monthlyLeadsReportChildViewHolder;
		final MonthlyLeadsReportData monthlyLeadsReportData;
		try {
			if (convertView == null) {
				// Uses the tablet-or-landscape layout choice made in the constructor.
				convertView = layoutInflater.inflate(childViewLayout, null);
				monthlyLeadsReportChildViewHolder = new MonthlyLeadsReportChildViewHolder();
				monthlyLeadsReportChildViewHolder.jan_leads = (MMTextView) convertView.findViewById(R.id.jan_leads);
				monthlyLeadsReportChildViewHolder.feb_leads = (MMTextView) convertView.findViewById(R.id.feb_leads);
				monthlyLeadsReportChildViewHolder.mar_leads = (MMTextView) convertView.findViewById(R.id.mar_leads);
				monthlyLeadsReportChildViewHolder.apr_leads = (MMTextView) convertView.findViewById(R.id.apr_leads);
				monthlyLeadsReportChildViewHolder.may_leads = (MMTextView) convertView.findViewById(R.id.may_leads);
				monthlyLeadsReportChildViewHolder.jun_leads = (MMTextView) convertView.findViewById(R.id.jun_leads);
				monthlyLeadsReportChildViewHolder.jul_leads = (MMTextView) convertView.findViewById(R.id.jul_leads);
				monthlyLeadsReportChildViewHolder.aug_leads = (MMTextView) convertView.findViewById(R.id.aug_leads);
				monthlyLeadsReportChildViewHolder.sep_leads = (MMTextView) convertView.findViewById(R.id.sep_leads);
				monthlyLeadsReportChildViewHolder.oct_leads = (MMTextView) convertView.findViewById(R.id.oct_leads);
				monthlyLeadsReportChildViewHolder.nov_leads = (MMTextView) convertView.findViewById(R.id.nov_leads);
				monthlyLeadsReportChildViewHolder.dec_leads = (MMTextView) convertView.findViewById(R.id.dec_leads);
				convertView.setTag(monthlyLeadsReportChildViewHolder);
			} else {
				// This cast relies on convertView having been created by this method, which always
				// tags it with a child holder.
				monthlyLeadsReportChildViewHolder = (MonthlyLeadsReportChildViewHolder) convertView.getTag();
			}
			// The group's row supplies all twelve counts; no child index is needed because there
			// is only one child.
			monthlyLeadsReportData = getGroup(groupPosition);
			// Each count uses grouping separators, so 1500 shows as 1,500 in an English locale.
			monthlyLeadsReportChildViewHolder.jan_leads.setText(String.format("%,d", monthlyLeadsReportData.getJan()));
			monthlyLeadsReportChildViewHolder.feb_leads.setText(String.format("%,d", monthlyLeadsReportData.getFeb()));
			monthlyLeadsReportChildViewHolder.mar_leads.setText(String.format("%,d", monthlyLeadsReportData.getMar()));
			monthlyLeadsReportChildViewHolder.apr_leads.setText(String.format("%,d", monthlyLeadsReportData.getApr()));
			monthlyLeadsReportChildViewHolder.may_leads.setText(String.format("%,d", monthlyLeadsReportData.getMay()));
			monthlyLeadsReportChildViewHolder.jun_leads.setText(String.format("%,d", monthlyLeadsReportData.getJun()));
			monthlyLeadsReportChildViewHolder.jul_leads.setText(String.format("%,d", monthlyLeadsReportData.getJul()));
			monthlyLeadsReportChildViewHolder.aug_leads.setText(String.format("%,d", monthlyLeadsReportData.getAug()));
			monthlyLeadsReportChildViewHolder.sep_leads.setText(String.format("%,d", monthlyLeadsReportData.getSep()));
			monthlyLeadsReportChildViewHolder.oct_leads.setText(String.format("%,d", monthlyLeadsReportData.getOct()));
			monthlyLeadsReportChildViewHolder.nov_leads.setText(String.format("%,d", monthlyLeadsReportData.getNov()));
			monthlyLeadsReportChildViewHolder.dec_leads.setText(String.format("%,d", monthlyLeadsReportData.getDec()));
			// month index passed to the listener is zero-based (0 = January)
			if (monthlyLeadsReportData.getJan() > 0) {
				// OR-ing in the flag keeps the cell's other paint flags. For example, Jan=4 and
				// Feb=0 give an underlined, tappable 4 that reports Calendar.JANUARY and a plain 0
				// with no listener.
				monthlyLeadsReportChildViewHolder.jan_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.jan_leads.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				if (listener != null) {
					monthlyLeadsReportChildViewHolder.jan_leads.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.showLandingPagesLeadsReport(monthlyLeadsReportData.getId(), monthlyLeadsReportData.getName(), Calendar.JANUARY);
						}
					});
				}
			} else {
				// Views are recycled across groups, so a cell that was underlined and clickable
				// for an earlier group must be reset here. Only the underline is cleared; the
				// cell's other paint flags, such as anti-aliasing, stay.
				monthlyLeadsReportChildViewHolder.jan_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.jan_leads.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				monthlyLeadsReportChildViewHolder.jan_leads.setOnClickListener(null);
			}
			// February through December repeat the January pattern, each with its own cell and
			// Calendar constant. The else branch must stay in each block, or a recycled cell keeps
			// an old underline and a click handler that reports an earlier row.
			if (monthlyLeadsReportData.getFeb() > 0) {
				monthlyLeadsReportChildViewHolder.feb_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.feb_leads.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				if (listener != null) {
					monthlyLeadsReportChildViewHolder.feb_leads.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.showLandingPagesLeadsReport(monthlyLeadsReportData.getId(), monthlyLeadsReportData.getName(), Calendar.FEBRUARY);
						}
					});
				}
			} else {
				monthlyLeadsReportChildViewHolder.feb_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.feb_leads.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				monthlyLeadsReportChildViewHolder.feb_leads.setOnClickListener(null);
			}
			// Example for March: a count of 7 shows an underlined 7, and a tap passes
			// Calendar.MARCH, which is 2 under the zero-based numbering.
			if (monthlyLeadsReportData.getMar() > 0) {
				monthlyLeadsReportChildViewHolder.mar_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.mar_leads.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				if (listener != null) {
					monthlyLeadsReportChildViewHolder.mar_leads.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.showLandingPagesLeadsReport(monthlyLeadsReportData.getId(), monthlyLeadsReportData.getName(), Calendar.MARCH);
						}
					});
				}
			} else {
				monthlyLeadsReportChildViewHolder.mar_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.mar_leads.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				monthlyLeadsReportChildViewHolder.mar_leads.setOnClickListener(null);
			}
			if (monthlyLeadsReportData.getApr() > 0) {
				monthlyLeadsReportChildViewHolder.apr_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.apr_leads.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				if (listener != null) {
					monthlyLeadsReportChildViewHolder.apr_leads.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.showLandingPagesLeadsReport(monthlyLeadsReportData.getId(), monthlyLeadsReportData.getName(), Calendar.APRIL);
						}
					});
				}
			} else {
				monthlyLeadsReportChildViewHolder.apr_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.apr_leads.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				monthlyLeadsReportChildViewHolder.apr_leads.setOnClickListener(null);
			}
			if (monthlyLeadsReportData.getMay() > 0) {
				monthlyLeadsReportChildViewHolder.may_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.may_leads.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				if (listener != null) {
					monthlyLeadsReportChildViewHolder.may_leads.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.showLandingPagesLeadsReport(monthlyLeadsReportData.getId(), monthlyLeadsReportData.getName(), Calendar.MAY);
						}
					});
				}
			} else {
				monthlyLeadsReportChildViewHolder.may_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.may_leads.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				monthlyLeadsReportChildViewHolder.may_leads.setOnClickListener(null);
			}
			if (monthlyLeadsReportData.getJun() > 0) {
				monthlyLeadsReportChildViewHolder.jun_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.jun_leads.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				if (listener != null) {
					monthlyLeadsReportChildViewHolder.jun_leads.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.showLandingPagesLeadsReport(monthlyLeadsReportData.getId(), monthlyLeadsReportData.getName(), Calendar.JUNE);
						}
					});
				}
			} else {
				monthlyLeadsReportChildViewHolder.jun_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.jun_leads.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				monthlyLeadsReportChildViewHolder.jun_leads.setOnClickListener(null);
			}
			if (monthlyLeadsReportData.getJul() > 0) {
				monthlyLeadsReportChildViewHolder.jul_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.jul_leads.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				if (listener != null) {
					monthlyLeadsReportChildViewHolder.jul_leads.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.showLandingPagesLeadsReport(monthlyLeadsReportData.getId(), monthlyLeadsReportData.getName(), Calendar.JULY);
						}
					});
				}
			} else {
				monthlyLeadsReportChildViewHolder.jul_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.jul_leads.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				monthlyLeadsReportChildViewHolder.jul_leads.setOnClickListener(null);
			}
			if (monthlyLeadsReportData.getAug() > 0) {
				monthlyLeadsReportChildViewHolder.aug_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.aug_leads.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				if (listener != null) {
					monthlyLeadsReportChildViewHolder.aug_leads.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.showLandingPagesLeadsReport(monthlyLeadsReportData.getId(), monthlyLeadsReportData.getName(), Calendar.AUGUST);
						}
					});
				}
			} else {
				monthlyLeadsReportChildViewHolder.aug_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.aug_leads.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				monthlyLeadsReportChildViewHolder.aug_leads.setOnClickListener(null);
			}
			if (monthlyLeadsReportData.getSep() > 0) {
				monthlyLeadsReportChildViewHolder.sep_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.sep_leads.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				if (listener != null) {
					monthlyLeadsReportChildViewHolder.sep_leads.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.showLandingPagesLeadsReport(monthlyLeadsReportData.getId(), monthlyLeadsReportData.getName(), Calendar.SEPTEMBER);
						}
					});
				}
			} else {
				monthlyLeadsReportChildViewHolder.sep_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.sep_leads.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				monthlyLeadsReportChildViewHolder.sep_leads.setOnClickListener(null);
			}
			if (monthlyLeadsReportData.getOct() > 0) {
				monthlyLeadsReportChildViewHolder.oct_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.oct_leads.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				if (listener != null) {
					monthlyLeadsReportChildViewHolder.oct_leads.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.showLandingPagesLeadsReport(monthlyLeadsReportData.getId(), monthlyLeadsReportData.getName(), Calendar.OCTOBER);
						}
					});
				}
			} else {
				monthlyLeadsReportChildViewHolder.oct_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.oct_leads.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				monthlyLeadsReportChildViewHolder.oct_leads.setOnClickListener(null);
			}
			if (monthlyLeadsReportData.getNov() > 0) {
				monthlyLeadsReportChildViewHolder.nov_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.nov_leads.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				if (listener != null) {
					monthlyLeadsReportChildViewHolder.nov_leads.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.showLandingPagesLeadsReport(monthlyLeadsReportData.getId(), monthlyLeadsReportData.getName(), Calendar.NOVEMBER);
						}
					});
				}
			} else {
				monthlyLeadsReportChildViewHolder.nov_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.nov_leads.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				monthlyLeadsReportChildViewHolder.nov_leads.setOnClickListener(null);
			}
			if (monthlyLeadsReportData.getDec() > 0) {
				monthlyLeadsReportChildViewHolder.dec_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.dec_leads.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				if (listener != null) {
					// Like every month handler, this captures the row bound in this call, so a tap
					// reports that row's id and name until the cell is rebound.
					monthlyLeadsReportChildViewHolder.dec_leads.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.showLandingPagesLeadsReport(monthlyLeadsReportData.getId(), monthlyLeadsReportData.getName(), Calendar.DECEMBER);
						}
					});
				}
			} else {
				monthlyLeadsReportChildViewHolder.dec_leads.setPaintFlags(monthlyLeadsReportChildViewHolder.dec_leads.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				monthlyLeadsReportChildViewHolder.dec_leads.setOnClickListener(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Caches the three header views of a group row, so rebinding skips findViewById.
	 */
	static class MonthlyLeadsReportGroupViewHolder {		
		MMTextView page_name, total_leads;
		ImageView expand_collapse_button;
	}

	/**
	 * Caches the twelve month cells of a child row, January to December, so rebinding skips twelve
	 * findViewById lookups.
	 */
	static class MonthlyLeadsReportChildViewHolder {	
		MMTextView jan_leads, feb_leads, mar_leads, apr_leads;
		MMTextView may_leads, jun_leads, jul_leads, aug_leads;
		MMTextView sep_leads, oct_leads, nov_leads, dec_leads;
	}
}
