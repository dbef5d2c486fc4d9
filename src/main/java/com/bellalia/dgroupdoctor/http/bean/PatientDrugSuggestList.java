/*
 * Holds a list of suggested patient drugs. Each Suggestist entry carries a day count, a list of
 * usage entries, a nested Drug and descriptive strings such as the names, manufacturer, pack
 * specification and required quantity. The fields are public and also have getters and setters,
 * and both paths read and write the same fields. The outer class and both nested classes implement
 * Serializable, so the whole tree can go through Java serialization as long as the UsageList
 * objects are serializable too.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.dgroupdoctor.entity.UsageList;

import java.io.Serializable;
import java.util.List;

public class PatientDrugSuggestList implements Serializable{
		/**
		 * The serialVersionUID is fixed, so stored instances stay readable after compatible
		 * changes to the class. Changing the value makes them fail to deserialize.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * No initializer is given, so the list stays null until it is assigned.
		 */
		public  List<Suggestist> c_patient_drug_suggest_list;

       /**
        * The class is static, so entries can be created without an enclosing
        * PatientDrugSuggestList instance.
        */
       public  static class Suggestist implements Serializable{
			private static final long serialVersionUID = 1L;
		public  	int days;
    			public  List<UsageList> c_drug_usage_list;
    			public  Drug drug;
    			
    			 public String title;
    			 
    			 public String general_name;
    			 
    			 public String manufacturer;
    			 
    			 public String pack_specification;
    			 
    			 /**
    			  * The quantity is stored as text, so callers must parse it before doing any
    			  * arithmetic.
    			  */
    			 public String requires_quantity;
    			 
    			 public String trade_name;
    			 
    			 public  int getDays() {
    					return days;
    				}
    				public  String getTitle() {
    					return title;
    				}
    				public  void setTitle(String title) {
    					this.title = title;
    				}
    				
    				public  void setDays(int days) {
    					this.days = days;
    				}
    				public  List<UsageList> getC_drug_usage_list() {
    					return c_drug_usage_list;
    				}
    				public  void setC_drug_usage_list(List<UsageList> c_drug_usage_list) {
    					this.c_drug_usage_list = c_drug_usage_list;
    				}
    				public  Drug getDrug() {
    					return drug;
    				}
    				public  void setDrug(Drug drug) {
    					this.drug = drug;
    				}
    				public  String getGeneral_name() {
    					return general_name;
    				}
    				public  void setGeneral_name(String general_name) {
    					this.general_name = general_name;
    				}
    				public  String getManufacturer() {
    					return manufacturer;
    				}
    				public  void setManufacturer(String manufacturer) {
    					this.manufacturer = manufacturer;
    				}
    				public  String getPack_specification() {
    					return pack_specification;
    				}
    				public  void setPack_specification(String pack_specification) {
    					this.pack_specification = pack_specification;
    				}
    				public  String getRequires_quantity() {
    					return requires_quantity;
    				}
    				public  void setRequires_quantity(String requires_quantity) {
    					this.requires_quantity = requires_quantity;
    				}
    				public  String getTrade_name() {
    					return trade_name;
    				}
    				public  void setTrade_name(String trade_name) {
    					this.trade_name = trade_name;
    				}

    				
    				
    				
				 /**
				  * Drug holds only a title and an id, and both are strings, so the id is not
				  * numeric.
				  */
				 public   static class Drug implements Serializable{
					private static final long serialVersionUID = 1L;
				
				public String title;
		    			
		    			public String id;
		    		}
    			
    		}
}
