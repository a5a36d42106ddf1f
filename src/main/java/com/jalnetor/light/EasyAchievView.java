package com.jalnetor.light;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Popup contract whose setters each return the view itself, so callers chain title, message, icon,
 * colors, duration and click handler and end with show(); dimiss() hides it before the duration
 * runs out.
 */
public interface EasyAchievView {

	/** default view function **/
	/***************************************************/
	public EasyAchievView setTitle(String strTitle);

	public EasyAchievView setMensage(String strMessage);

	public EasyAchievView setIcon(Drawable drIcon);

	public EasyAchievView setColor(int intColor);

	public EasyAchievView setTextColor(int intTextColor);

	public EasyAchievView setShowListern(ShowList showList);

	public EasyAchievView setClick(View.OnClickListener onclick);

	public EasyAchievView setBorderRetangle();

	/***************************************************/

	/***************************************************/

	/**
	 * <p>
	 * Method Responsible for seting the time to be shown on screen.
	 * </P>
	 */
	public EasyAchievView setDuration(int interval);

	/**
	 * <p>
	 * Method Responsible for showing Achievement or popup.
	 * </P>
	 */
	public void show();

	/** responsible for hiding achievement or popup **/
	public void dimiss();
	/***************************************************/

}
