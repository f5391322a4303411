/*
 * A screen wraps its base context with wrap, and from then on any LayoutInflater obtained from
 * that context is a FontInflater. After each inflate, the FontInflater walks the new view tree and
 * sets the app font on every TextView, keeping each view's bold or italic style. Buttons and text
 * fields get the font as well, since they are TextViews. Views that code creates without inflating
 * keep the default font.
 */
package fonts;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

/**
 * Wraps a screen's base context so that every layout it inflates shows its text in the app font,
 * assets/fonts/app_font.ttf.
 */
public class FontContextWrapper extends ContextWrapper {

    /**
     * Created on the first inflater request and then reused, so all inflation through this context
     * shares one FontInflater.
     */
    private LayoutInflater inflater;

    private FontContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context base) {
        return new FontContextWrapper(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                // Built from the base context's own inflater so that its factories carry over,
                // with this wrapper as the context of the inflated views.
                inflater = new FontInflater(LayoutInflater.from(getBaseContext()), this);
            }
            return inflater;
        }
        return super.getSystemService(name);
    }

    private static class FontInflater extends LayoutInflater {

        private static final String[] WIDGET_PREFIXES = {"android.widget.", "android.webkit."};

        FontInflater(LayoutInflater original, Context newContext) {
            super(original, newContext);
        }

        /**
         * Inflaters cloned for other contexts, such as themed ones, are FontInflaters too, so
         * nested inflation keeps the font.
         */
        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            return new FontInflater(this, newContext);
        }

        // Finds the framework's widgets by their short names, as the system's own inflater does.
        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            for (String prefix : WIDGET_PREFIXES) {
                try {
                    return createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
            // Names matching neither package fall to the base class, which tries android.view.
            return super.onCreateView(name, attrs);
        }

        @Override
        public View inflate(XmlPullParser parser, ViewGroup root, boolean attachToRoot) {
            // With attachToRoot true the returned view is root itself, so the font walk also
            // reaches views that were already in root.
            View view = super.inflate(parser, root, attachToRoot);
            applyFont(view, Typeface.createFromAsset(getContext().getAssets(), "fonts/app_font.ttf"));
            return view;
        }

        private void applyFont(View view, Typeface font) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // A view with no typeface yet counts as NORMAL; otherwise its current style, for
                // example bold from XML, is passed on so that setTypeface keeps it.
                textView.setTypeface(font, textView.getTypeface() == null ? Typeface.NORMAL : textView.getTypeface().getStyle());
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // TextView is tested first, so only groups that are not TextViews are entered,
                // recursing through every level.
                for (int i = 0; i < group.getChildCount(); i++) {
                    applyFont(group.getChildAt(i), font);
                }
            }
        }
    }
}
