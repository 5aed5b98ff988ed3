/*
 * Walks an XML resource parser forward from its current event, keeping a stack of open tag names,
 * and calls a listener whenever that stack matches one of the registered tag paths. Paths are
 * added with addTagPath before traverse is called. A match is a prefix match, so every descendant
 * of a matched tag also triggers the listener. Returning true from the listener stops the walk; a
 * parse or IO error is logged and also ends it, and the parser stays where it stopped.
 */
package com.melbetix.storyouspay.utils;

import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Simple class implementing search in xml tags
 */
public class XmlSearch{
    /**
     * Receives the live stack list, which the traversal keeps changing after the call returns.
     */
    public interface PathListener{
        /**
         * @param currentPath current tag path, with the first segment being root tag.
         * @param parser xml parser object
         * @return true if search is finished at this position
         */
        boolean onFoundPath(ArrayList<String> currentPath, XmlResourceParser parser);
    }

    private static final String TAG = XmlSearch.class.getName();

    private final XmlResourceParser mParser;

    private ArrayList<String[]> mPaths;

    public XmlSearch(XmlResourceParser parser){
        mParser = parser;
        mPaths = new ArrayList<>();
    }

    public XmlSearch addTagPath(String... path){
        mPaths.add(path);
        return this;
    }

    public void traverse(PathListener pathListener){

        // Nothing to do without a listener, a parser or any path to look for.
        if (pathListener == null || mParser == null || mPaths.isEmpty())
            return;

        ArrayList<String> currentTags = new ArrayList<>();

        try {
            int eventType = mParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag = null;

                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        tag = mParser.getName();

                        if (tag != null)
                            currentTags.add(tag);

                        if (amIInFindingPath(currentTags))
                            if (pathListener.onFoundPath(currentTags, mParser))
                                return;

                        break;
                    case XmlPullParser.END_TAG:

                        // Closing a tag pops the innermost name; text and other events leave the
                        // stack unchanged.
                        currentTags.remove(currentTags.size() -1 );

                        break;
                }
                eventType = mParser.next();
            }

        } catch (XmlPullParserException | IOException e){
            MelbetixLog.get().error(TAG + " traverse", e);
        }
    }

    /**
     * True when, for some path, each segment equals the tag at the same depth; e.g. path a/b
     * matches stack [a, b, c] but not [a], which is shorter than the path. An empty path matches
     * any stack.
     */
    private boolean amIInFindingPath(ArrayList<String> tags){
        boolean amI = false;

        for (String[] path: mPaths){
            amI = true;
            for (int i =0; i < path.length; i++ ){
                amI = (i < tags.size() && path[i].equals(tags.get(i)));
                if (!amI)
                    break;
            }

            if (amI)
                break;
        }

        return amI;
    }
}
