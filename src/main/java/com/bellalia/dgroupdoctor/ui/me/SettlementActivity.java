package com.bellalia.dgroupdoctor.ui.me;

/**
 * 结算记录: the doctor's settled income, paid out settlement by settlement (the same list as
 * 打款记录); a row opens its items in DoctorIncomePaidDetailActivity.
 */
public class SettlementActivity extends DoctorIncomePaidHistoryActivity {
}
