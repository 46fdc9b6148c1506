package pagelist;

import java.util.ArrayList;

/** An attribute of a post (with its terms), or one term. */
public class ListState {
    private String label;
    private String icon;
    private String iconUrl;
    private ArrayList<ListState> terms = new ArrayList<>();

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public void setLabelText(String label) { this.label = label; }

    /** The icon's file name; {@link #getIconName} reads the same value. */
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getIconName() { return icon; }

    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

    public ArrayList<ListState> getTerms() { return terms; }
    public void setTerms(ArrayList<ListState> terms) { this.terms = terms; }
}
