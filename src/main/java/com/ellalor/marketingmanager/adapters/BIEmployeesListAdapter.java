/*
 * Binds a list of EmployeeData rows into list-item views, reusing inflated rows through a view
 * holder kept in each view's tag. getView fills the optional level header, profile picture, title,
 * name, e-mail, rating, tooltip, phone, location and CRM icon for one row. The e-mail status
 * decides what a tap on the address does: status 1 calls the listener's showBIContactDetails, and
 * status 6 opens a popup of up to three addresses built by showMultipleEmailsPopup.
 * setEmployeesArrayList either appends to the current list or adopts the caller's list, so
 * successive pages accumulate in one list.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import com.android.volley.toolbox.ImageLoader;
import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.beans.businessintelligence.EmployeeData;
import com.ellalor.marketingmanager.controller.AppController;
import com.ellalor.marketingmanager.customviews.CircularNetworkImageView;
import com.ellalor.marketingmanager.customviews.MMTextView;
import com.ellalor.marketingmanager.interfaces.BIEmailSelectionListener;
import com.ellalor.marketingmanager.util.Utility;

import java.util.ArrayList;

public class BIEmployeesListAdapter extends BaseAdapter {
    /**
     * Compared against currentLevel in getView. Header rows are shown only while the level equals
     * this value.
     */
    private final String LEVEL_ALL = "All";
    private Utility utility;
    private Context context;
    private BIEmailSelectionListener listener;
    private LayoutInflater layoutInflater;
    private ArrayList<EmployeeData> employeesArrayList;
    private ImageLoader imageLoader;
    /**
     * getView calls equals on this value, so it must not be set to null.
     */
    private String currentLevel = LEVEL_ALL;

    public BIEmployeesListAdapter(Context context, BIEmailSelectionListener listener) {
        this.context = context;
        this.listener = listener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = AppController.getInstance(context).getImageLoader();
        utility = Utility.getInstance();
    }

    public void setEmployeesArrayList(ArrayList<EmployeeData> employeesArrayList) {
        if (employeesArrayList == null) {
            if (this.employeesArrayList != null) {
                this.employeesArrayList.clear();
                this.employeesArrayList = null;
            }
        } else {
            if (this.employeesArrayList != null && this.employeesArrayList.size() > 0) {
                this.employeesArrayList.addAll(employeesArrayList);
            } else {
                this.employeesArrayList = employeesArrayList;
            }
        }
    }

    public void setCurrentLevel(String level) {
        this.currentLevel = level;
    }

    @Override
    public int getCount() {
        // A null or empty list both count as zero rows, so the list shows nothing before data
        // arrives.
        if (employeesArrayList == null || employeesArrayList.size() <= 0)
            return 0;

        return employeesArrayList.size();
    }

    @Override
    public EmployeeData getItem(int position) {
        // Has no bounds or null check; it is only valid for positions below getCount().
        return employeesArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions and are not tied to the employee data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while binding is printed and the view is still returned, possibly only
        // partly filled. It is null if inflation itself failed.
        try {
            final BIEmpDetailsViewHolder viewHolder;
            // Child views are looked up once, when a row is first inflated, and cached in the tag.
            // A recycled row carries the previous employee's state, so every branch below sets
            // text or visibility explicitly.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.bi_employee_row_item, null);

                viewHolder = new BIEmpDetailsViewHolder();
                viewHolder.bi_level_header = (MMTextView) convertView.findViewById(R.id.bi_level_header);
                viewHolder.bi_level_header_separator = convertView.findViewById(R.id.bi_level_header_separator);
                viewHolder.emp_profile_pic = (CircularNetworkImageView) convertView.findViewById(R.id.emp_profile_pic);
                viewHolder.emp_title = (MMTextView) convertView.findViewById(R.id.emp_title);
                viewHolder.emp_name = (MMTextView) convertView.findViewById(R.id.emp_name);
                viewHolder.emp_crm_status_icon = (ImageView) convertView.findViewById(R.id.emp_crm_status_icon);
                viewHolder.emp_email_address = (MMTextView) convertView.findViewById(R.id.emp_email_address);
                viewHolder.emp_email_score_layout = (LinearLayout) convertView.findViewById(R.id.emp_email_score_layout);
                viewHolder.emp_email_rate_icon = (ImageView) convertView.findViewById(R.id.emp_email_rate_icon);
                viewHolder.emp_email_tooltip = (MMTextView) convertView.findViewById(R.id.emp_email_tooltip);
                viewHolder.emp_phone_no = (MMTextView) convertView.findViewById(R.id.emp_phone_no);
                viewHolder.emp_location = (MMTextView) convertView.findViewById(R.id.emp_location);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (BIEmpDetailsViewHolder) convertView.getTag();
            }

            final EmployeeData employeeData = getItem(position);
            // Outside the "All" level, headers are hidden even for items flagged as headers.
            if (currentLevel.equals(LEVEL_ALL)) {
                if (employeeData.isHeader()) {
                    viewHolder.bi_level_header.setText(employeeData.getHeaderValue());
                    viewHolder.bi_level_header.setVisibility(View.VISIBLE);
                    viewHolder.bi_level_header_separator.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.bi_level_header.setVisibility(View.GONE);
                    viewHolder.bi_level_header_separator.setVisibility(View.GONE);
                }
            } else {
                viewHolder.bi_level_header.setVisibility(View.GONE);
                viewHolder.bi_level_header_separator.setVisibility(View.GONE);
            }

            // A non-empty URL is loaded through the shared ImageLoader, with unknown_contact shown
            // on error. Without a URL, the default image is set before an empty URL is passed, so
            // a recycled row does not keep the previous picture.
            if (employeeData.getProfilePic() != null && !employeeData.getProfilePic().isEmpty()) {
                viewHolder.emp_profile_pic.setImageUrl(employeeData.getProfilePic(), imageLoader);
                viewHolder.emp_profile_pic.setErrorImageResId(R.drawable.unknown_contact);
            } else {
                viewHolder.emp_profile_pic.setDefaultImageResId(R.drawable.unknown_contact);
                viewHolder.emp_profile_pic.setImageUrl("", imageLoader);
            }

            // An empty title clears the text but keeps the view visible, unlike the other fields,
            // which are hidden.
            if (employeeData.getTitle() != null && !employeeData.getTitle().isEmpty()) {
                viewHolder.emp_title.setText(Utility.getColouredText("Title", employeeData.getTitle()));
            } else {
                viewHolder.emp_title.setText("");
            }

            if (employeeData.getEmployeeName() != null && !employeeData.getEmployeeName().isEmpty()) {
                viewHolder.emp_name.setText(Utility.getColouredText("Name", employeeData.getEmployeeName()));
                viewHolder.emp_name.setVisibility(View.VISIBLE);
            } else {
                viewHolder.emp_name.setVisibility(View.GONE);
            }

            if (employeeData.getDisplayEmail() != null && !employeeData.getDisplayEmail().isEmpty()) {
                int emailStatus = employeeData.getEmailStatus();
                // Unvalidated primary email with alternates available: mark as multiple emails
                if (!employeeData.getIsEmailValidated() && (emailStatus == -1 || emailStatus == 5)
                        && (!employeeData.getSecEmailID().isEmpty() || !employeeData.getThirdEmailID().isEmpty())) {
                    // The override is written back into the EmployeeData item, so later binds of
                    // this row read status 6 directly. For example, an unvalidated address with
                    // status -1 and a non-empty secondary ID becomes 6 and gets the popup. Both
                    // alternate IDs must be non-null when this check runs.
                    employeeData.setEmailStatus(6);
                    emailStatus = 6;
                }

                utility.setEmailStatusIcon(context, viewHolder.emp_email_address, "", employeeData.getDisplayEmail(), emailStatus);
                viewHolder.emp_email_address.setVisibility(View.VISIBLE);

                // Status 1 opens contact details through the listener, passing the display e-mail,
                // PId and GsEmployeeId with three empty strings. The listener may be null, and
                // then the tap does nothing.
                if (emailStatus == 1) {
                    viewHolder.emp_email_address.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null)
                                listener.showBIContactDetails(employeeData.getDisplayEmail(), "", "", "", employeeData.getPId(), employeeData.getGsEmployeeId());
                        }
                    });
                } else if (emailStatus == 6) {
                    viewHolder.emp_email_address.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showMultipleEmailsPopup(view, employeeData.getDisplayEmail(), employeeData.getSecEmailID(), employeeData.getThirdEmailID());
                        }
                    });
                } else {
                    // Other statuses remove any handler left on a recycled row, so a tap does
                    // nothing.
                    viewHolder.emp_email_address.setOnClickListener(null);
                }
            } else {
                viewHolder.emp_email_address.setVisibility(View.GONE);
            }

            // getRatingDrawableResourceId is only called with a non-null name, because a switch on
            // a null String throws.
            if (employeeData.getRatingUrl() == null) {
                viewHolder.emp_email_rate_icon.setVisibility(View.GONE);
            } else {
                viewHolder.emp_email_rate_icon.setImageResource(getRatingDrawableResourceId(employeeData.getRatingUrl()));
                viewHolder.emp_email_rate_icon.setVisibility(View.VISIBLE);
            }

            if (employeeData.getEmailToolTip() == null) {
                viewHolder.emp_email_tooltip.setVisibility(View.GONE);
            } else {
                viewHolder.emp_email_tooltip.setText(employeeData.getEmailToolTip());
                viewHolder.emp_email_tooltip.setVisibility(View.VISIBLE);
            }

            // The score container hides only when both the rating and the tooltip are absent. If
            // either one is present it stays visible.
            if (employeeData.getRatingUrl() == null && employeeData.getEmailToolTip() == null) {
                viewHolder.emp_email_score_layout.setVisibility(View.GONE);
            } else {
                viewHolder.emp_email_score_layout.setVisibility(View.VISIBLE);
            }

            if (employeeData.getPhoneNumber() != null && !employeeData.getPhoneNumber().isEmpty()) {
                // A number is hidden when it contains "*" after its first character, so
                // "555***1234" is hidden. A value that starts with "*" gives index 0 and is still
                // shown.
                if (employeeData.getPhoneNumber().indexOf("*") > 0) {
                    viewHolder.emp_phone_no.setVisibility(View.GONE);
                } else {
                    viewHolder.emp_phone_no.setText(Utility.getColouredText("Phone Number", employeeData.getPhoneNumber()));
                    viewHolder.emp_phone_no.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.emp_phone_no.setVisibility(View.GONE);
            }

            if (employeeData.getLocation() != null && !employeeData.getLocation().isEmpty()) {
                viewHolder.emp_location.setText(Utility.getColouredText("Location", employeeData.getLocation()));
                viewHolder.emp_location.setVisibility(View.VISIBLE);
            } else {
                viewHolder.emp_location.setVisibility(View.GONE);
            }

            // The icon is gray for non-CRM rows. A CRM row gets blue when gsContactId is positive
            // or when IsMMRecord is 0, which forces the id to 1. It gets green otherwise. For
            // example, IsMMRecord 0 with gsContactId 0 gives blue, and IsMMRecord 1 with
            // gsContactId 0 gives green.
            if (employeeData.getcRMStatus()) {
                long gsContactId = employeeData.getGsContactId();
                if (employeeData.getIsMMRecord() == 0)
                    gsContactId = 1;
                if (gsContactId > 0) {
                    viewHolder.emp_crm_status_icon.setImageResource(R.drawable.crm_contact_blue);
                } else {
                    viewHolder.emp_crm_status_icon.setImageResource(R.drawable.crm_contact_green);
                }
            } else {
                viewHolder.emp_crm_status_icon.setImageResource(R.drawable.crm_contact_gray);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Builds a themed popup from a three-item menu. The first item is always titled with email1,
     * and the second and third items are removed when their address is empty. All three arguments
     * must be non-null because isEmpty is called on them.
     */
    public void showMultipleEmailsPopup(View anchor, String email1, String email2, String email3) {
        Context wrapper = new ContextThemeWrapper(context, R.style.CustomPopupMenuStyle);
        PopupMenu popupMenu = new PopupMenu(wrapper, anchor);
        popupMenu.inflate(R.menu.bi_emp_multiple_emails);

        popupMenu.getMenu().findItem(R.id.bi_emp_email_1).setTitle(email1);
        if (email2.isEmpty())
            popupMenu.getMenu().removeItem(R.id.bi_emp_email_2);
        else
            popupMenu.getMenu().findItem(R.id.bi_emp_email_2).setTitle(email2);

        if (email3.isEmpty())
            popupMenu.getMenu().removeItem(R.id.bi_emp_email_3);
        else
            popupMenu.getMenu().findItem(R.id.bi_emp_email_3).setTitle(email3);

        popupMenu.show();
    }

    public int getRatingDrawableResourceId(String emailRatingUrl) {
        // Any name other than rate1.png to rate5.png falls back to rate1.
        int resourceId = R.drawable.rate1;
        switch (emailRatingUrl) {
            case "rate1.png":
                resourceId = R.drawable.rate1;
                break;
            case "rate2.png":
                resourceId = R.drawable.rate2;
                break;
            case "rate3.png":
                resourceId = R.drawable.rate3;
                break;
            case "rate4.png":
                resourceId = R.drawable.rate4;
                break;
            case "rate5.png":
                resourceId = R.drawable.rate5;
                break;
        }

        return resourceId;
    }

    /**
     * Holds the child views of one inflated row so getView avoids repeated findViewById lookups on
     * recycled rows.
     */
    static class BIEmpDetailsViewHolder {
        MMTextView bi_level_header;
        View bi_level_header_separator;
        CircularNetworkImageView emp_profile_pic;
        MMTextView emp_title;
        MMTextView emp_name;
        ImageView emp_crm_status_icon;
        MMTextView emp_email_address;
        LinearLayout emp_email_score_layout;
        ImageView emp_email_rate_icon;
        MMTextView emp_email_tooltip;
        MMTextView emp_phone_no;
        MMTextView emp_location;
    }
}
