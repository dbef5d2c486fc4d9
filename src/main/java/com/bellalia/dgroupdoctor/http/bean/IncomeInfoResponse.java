/*
 * A response bean carrying three long amounts in a nested Data class: balance, unbalance and total
 * income.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

public class IncomeInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private IncomeInfoResponse.Data data;

    public IncomeInfoResponse.Data getData() {
        return data;
    }

    public void setData(IncomeInfoResponse.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The three amounts are separate fields, and nothing here computes totalIncome from
         * balance and unbalance. Each reads exactly what was set, or 0 when never set.
         */
        private long balance;
        private long unbalance;
        private long totalIncome;

        public long getBalance() {
            return balance;
        }

        public void setBalance(long balance) {
            this.balance = balance;
        }

        public long getUnbalance() {
            return unbalance;
        }

        public void setUnbalance(long unbalance) {
            this.unbalance = unbalance;
        }

        public long getTotalIncome() {
            return totalIncome;
        }

        public void setTotalIncome(long totalIncome) {
            this.totalIncome = totalIncome;
        }
    }
}
