package com.seltetix.promo.ds;

/**
 * One promoted app: its package, its icon for the icon bar and its image for the promotion
 * dialog.
 */
public class DownloadAppData {
	public String appPkg;
	public String appName;
	public String iconUrl;
	public String promoImageUrl;
}
