/*
 * Groups IncomeMonth items under a category name and serves them as a flat sequence, where
 * position 0 is the name and each later position is an item, so getItemCount is the item count
 * plus one.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IncomeMonthCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    private String categoryName;
    private List<IncomeMonth> items;

    public IncomeMonthCategory() {
        this(null);
    }

    public IncomeMonthCategory(String categoryName) {
        this.categoryName = categoryName;
        this.items = new ArrayList<IncomeMonth>();
    }
    
    public void addItem(IncomeMonth item) {
        items.add(item);
    }
    
    /**
     * With three items, getItemCount is 4 and getItem(3) returns items.get(2), while getItem(4)
     * throws IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return position == 0 ? categoryName : items.get(position - 1);
    }
    
    public int getItemCount() {
        return items.size() + 1;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<IncomeMonth> getItems() {
        return items;
    }

    public void setItems(List<IncomeMonth> items) {
        this.items = items;
    }
}
