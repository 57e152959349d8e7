package unnamed;

/**
 * One app of the stored promotion list. The listing's download count, size, rating and category
 * are not kept: the notification shows texts from Constants instead.
 */
public class AppInfo {
    private String name;
    private String iconUrl;
    private String bannerUrl;
    private String packageName;
    private String description;

    public AppInfo(String name, String iconUrl, String bannerUrl, String packageName, String description,
                   String totalDownload, String size, String rating, String category) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.bannerUrl = bannerUrl;
        this.packageName = packageName;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDescription() {
        return description;
    }
}
