/*
 * Response type whose payload is the inner DiseaseDataModel: a disease description, an array of
 * image path strings and an OrderVo, each reachable as a public field or through accessors.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class DiseaseDataResponse extends BaseResponse {
	private static final long serialVersionUID = -4987641001175362971L;

	private DiseaseDataModel data;

	

	/**
	 * Non-static inner class, so every instance needs an enclosing DiseaseDataResponse to be
	 * constructed.
	 */
	public class DiseaseDataModel extends BaseModel {

		private static final long serialVersionUID = 8943021555422913638L;
		
		public String diseaseDesc;
		public String[] imgStringPath;
		public OrderVo orderVo;

		public String getDiseaseDesc() {
			return diseaseDesc;
		}

		public void setDiseaseDesc(String diseaseDesc) {
			this.diseaseDesc = diseaseDesc;
		}

		public String[] getImgStringPath() {
			return imgStringPath;
		}

		public void setImgStringPath(String[] imgStringPath) {
			this.imgStringPath = imgStringPath;
		}

		public OrderVo getOrderVo() {
			return orderVo;
		}

		public void setOrderVo(OrderVo orderVo) {
			this.orderVo = orderVo;
		}

	}


	public DiseaseDataModel getData() {
		return data;
	}

	public void setData(DiseaseDataModel data) {
		this.data = data;
	}

}
