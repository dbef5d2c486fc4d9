/*
 * Response wrapper extending Result whose data holds one page of DrugData records.
 */
package com.bellalia.mediecinelibraryrealizedoctor.entity;

import com.bellalia.common.media.entity.Result;

import java.util.ArrayList;

public class SearchDrugDtaList extends Result {
	public Data data;

	public class Data{
		public ArrayList<DrugData> pageData;
	}

}
