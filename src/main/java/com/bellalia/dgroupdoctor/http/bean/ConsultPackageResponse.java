/*
 * Response type whose only added state is one PackageItem payload in data, which stays null until
 * setData stores one.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class ConsultPackageResponse extends BaseResponse{

	private static final long serialVersionUID = -5686286660890769128L;
	private PackageItem data;

    public PackageItem getData() {
        return data;
    }

    public void setData(PackageItem data) {
        this.data = data;
    }
}
