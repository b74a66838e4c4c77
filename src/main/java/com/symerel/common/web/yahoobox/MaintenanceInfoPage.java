/*
 * An ApiException with an empty message whose detail is the maintenance information page's
 * address.
 */
package com.symerel.common.web.yahoobox;

import com.symerel.common.web.ApiException;

public final class MaintenanceInfoPage extends ApiException {

	public MaintenanceInfoPage() {
		super("");
	}

	@Override
    public final String getDetail() {
		return "http://box.yahoo.co.jp/info/index.html";
	}
}
