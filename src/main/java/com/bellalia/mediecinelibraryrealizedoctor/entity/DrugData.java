/*
 * Plain data holder with public fields for one drug record returned by a drug search. It covers
 * names, specification, packaging, company, form, validity, collection state, group membership and
 * a list of DrugUsege entries, and contains no logic.
 */
package com.bellalia.mediecinelibraryrealizedoctor.entity;

import java.util.ArrayList;

public class DrugData{
	public String id;
	public String title;
	public String specification;
	public String imageUrl;
	public String packUnitText;
	public String generalName;
	public boolean collected;
	public String type;
	public String tradeName;
	public int valid;
	public String companyId;

	public String form;
	public String formText;

	public String companyName;
	public String productTypeText;
	public String manageTypeText;
	public String indicationsDes;
	public String generalUsageDes;
	public ArrayList<DrugUsege> drugUsegeList;

    public String number;
	public String groupId;
	public boolean ownedGroup;
	public String manufacturer;
	public String packSpecification;
	public String manual;

}
