// Replacement for badabing.lib: one app of the more-apps feed.
package badabing.lib.model;

public class MoreAppsModel {

	public final String title, icon, description, link;

	public MoreAppsModel(String title, String icon, String description, String link) {
		this.title = title;
		this.icon = icon;
		this.description = description;
		this.link = link;
	}
}
