package com.bellalia.healthplanlibrary.doctor.common;

/**
 * Base of the care-plan pages (doctor side): inflates getLayoutResource, holds the context
 * fields and the progress dialog; initViews runs when a pager first selects the page.
 */
public abstract class BaseFragment extends com.bellalia.common.BaseFragment {
}
