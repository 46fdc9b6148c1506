/*
 * Plain mutable holder for one detail block, with no checks in any setter. The type picks the kind
 * of block, and the other fields hold whatever that block was given. Fields never set stay null,
 * or 0 and false for the primitive ones, so readers must handle null strings, lists and boxed
 * numbers. getLinkType and getLinkValue read the same fields as setTarget and getUrl.
 */
package pagelist;

import colors.ColorPalette;
import java.util.ArrayList;
import terms.TermItem;

/** One block of a page or post detail, as AMSPageDetailView draws it. */
public class PostItem {
    /**
     * Each block carries exactly one of these kinds; a block whose type was never set returns null
     * from getType.
     */
    public enum Type { BUTTON, SPACER, SEPARATOR, HEADING, TEXT, FEATURE_IMAGE, VIDEO, CODE, YOUTUBE_VIDEO, GALLERY, GALLERYPOSTS, BANNERADS, CUSTOMADS, ATTRIBUTES, TITLE, POST_HEADING, TAG_LIST }

    private Type type;
    private String text;
    /**
     * Colors are kept as palettes, not color ints, and are resolved by whoever draws the block.
     */
    private ColorPalette buttonColor;
    private ColorPalette textColor;
    /**
     * Read by both getUrl and getLinkValue, so the two always return the same value.
     */
    private String url;
    /**
     * Read only through getLinkType; no getter carries this field's own name.
     */
    private String target;
    /**
     * Kept as text; turning it into a size is up to the reader.
     */
    private String height;
    private ColorPalette separatorColor;
    /**
     * A primitive, so a block with no alignment reads 0, which means the default start alignment.
     */
    private int textAlign;
    private String imageUrl;
    private String aspectRatio;
    private String imageShape;
    /**
     * A primitive, so false when unset.
     */
    private boolean centerCrop;
    /**
     * Primitive floats, so a block with no size reads 0 for these.
     */
    private float videoHeight;
    private float videoWidth;
    /**
     * Null until setImages; the setter stores the list it is given, so later changes to that list
     * show here.
     */
    private ArrayList<String> images;
    /**
     * Boxed, so null means no column count was given, which differs from 0.
     */
    private Integer columns;
    private String adId;
    private String adName;
    /**
     * Each entry may hold its own terms list.
     */
    private ArrayList<ListState> attributes;
    private boolean showAsList;
    private boolean showLabel;
    /**
     * Boxed, so null is distinct from 0.
     */
    private Integer featured;
    private String date;
    private String authorName;
    /**
     * Both null until set, not empty lists.
     */
    private ArrayList<TermItem> categories;
    private ArrayList<TermItem> tags;

    public Type getType() { return type; }
    public void setType(Type type) { this.type = type; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public ColorPalette getButtonColor() { return buttonColor; }
    public void setButtonColor(ColorPalette buttonColor) { this.buttonColor = buttonColor; }
    public ColorPalette getTextColor() { return textColor; }
    public void setTextColor(ColorPalette textColor) { this.textColor = textColor; }
    /** The button's link (a page or post id, a URL, an address or a number), or a video's URL. */
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /** The button's link type: it starts with page, post, url, email or phone. */
    public void setTarget(String target) { this.target = target; }
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }
    public ColorPalette getSeparatorColor() { return separatorColor; }
    public void setSeparatorColor(ColorPalette separatorColor) { this.separatorColor = separatorColor; }
    /** 2 left, 1 right, 3 center; 0 leaves the default (start). */
    public int getTextAlign() { return textAlign; }
    public void setTextAlign(int textAlign) { this.textAlign = textAlign; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getAspectRatio() { return aspectRatio; }
    public void setAspectRatio(String aspectRatio) { this.aspectRatio = aspectRatio; }
    public String getImageShape() { return imageShape; }
    public void setImageShape(String imageShape) { this.imageShape = imageShape; }
    public boolean isCenterCrop() { return centerCrop; }
    public void setCenterCrop(boolean centerCrop) { this.centerCrop = centerCrop; }
    public float getVideoHeight() { return videoHeight; }
    public void setVideoHeight(float videoHeight) { this.videoHeight = videoHeight; }
    public void setVideoWidth(float videoWidth) { this.videoWidth = videoWidth; }
    public ArrayList<String> getImages() { return images; }
    public void setImages(ArrayList<String> images) { this.images = images; }
    public Integer getColumns() { return columns; }
    public void setColumns(Integer columns) { this.columns = columns; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public String getAdName() { return adName; }
    public void setAdName(String adName) { this.adName = adName; }
    public ArrayList<ListState> getAttributes() { return attributes; }
    public void setAttributes(ArrayList<ListState> attributes) { this.attributes = attributes; }
    public boolean isShowAsList() { return showAsList; }
    public void setShowAsList(boolean showAsList) { this.showAsList = showAsList; }
    public boolean isShowLabel() { return showLabel; }
    public void setShowLabel(boolean showLabel) { this.showLabel = showLabel; }
    public Integer getFeatured() { return featured; }
    public void setFeatured(Integer featured) { this.featured = featured; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getAuthorName() { return authorName; }
    public void setAuthorName(String authorName) { this.authorName = authorName; }
    public ArrayList<TermItem> getCategories() { return categories; }
    public void setCategories(ArrayList<TermItem> categories) { this.categories = categories; }
    public ArrayList<TermItem> getTags() { return tags; }
    public void setTags(ArrayList<TermItem> tags) { this.tags = tags; }

    /** The button link's type, as set with {@link #setTarget}. */
    public String getLinkType() { return target; }

    /** The button link's value, as set with {@link #setUrl}. */
    public String getLinkValue() { return url; }
}
