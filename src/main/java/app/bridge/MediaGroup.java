package app.bridge;

import java.util.ArrayList;

/**
 * Plain holder. items starts empty, never null, and is raw-typed.
 */
public final class MediaGroup {

    public String name;
    public String title;
    public String url;
    public ArrayList items = new ArrayList();
}
