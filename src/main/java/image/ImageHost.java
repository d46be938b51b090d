package image;

/**
 * A screen that shows the user's head picture and picks new ones: the avatar helper of
 * ImageOptions under the name the profile screen implements.
 */
public interface ImageHost extends ImageOptions {
}
