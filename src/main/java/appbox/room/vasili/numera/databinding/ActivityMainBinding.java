// Generated-style view binding for res/layout/activity_main.xml, written by hand because the
// Maven build has no view-binding generator.
package appbox.room.vasili.numera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appbox.room.vasili.numera.R;

/**
 * Holds every view of the activity_main layout as a final field, each looked up once by id when
 * the binding is built, so callers reach a view without calling findViewById again.
 */
public final class ActivityMainBinding {
    /**
     * The inflated layout's root, which getRoot returns.
     */
    private final RelativeLayout rootView;

    public final RelativeLayout activityMain;
    public final RelativeLayout menuMain;
    public final Button buttonPlay;
    public final Button buttonInventions;
    public final Button buttonOptions;
    public final Button buttonMusic;
    public final Button buttonSound;
    public final RelativeLayout menuPlay;
    public final Button buttonContinue;
    public final Button buttonNewGame;
    public final Button buttonCasual;
    public final Button buttonTutorial;
    public final Button buttonBack;
    public final RelativeLayout menuDiff;
    public final Button buttonEasyDif;
    public final Button buttonNormalDif;
    public final Button buttonHardDif;
    public final Button buttonRandomDif;
    public final Button buttonBackDiff;
    public final RelativeLayout menuInventions;
    public final TextView textViewInv1;
    public final TextView textViewInv2;
    public final TextView textViewInv3;
    public final TextView textViewInv4;
    public final TextView textViewInv5;
    public final TextView textViewInv6;
    public final Button backinv;
    public final RelativeLayout menuOptions;
    public final Button buttonPrivacy;
    public final Button buttonBack1;
    public final RelativeLayout menuPrivacy;

    /**
     * Private: instances come only from inflate, which supplies the root.
     */
    private ActivityMainBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        // The root itself, not a looked-up child.
        this.activityMain = rootView;
        // findViewById searches the whole tree under the root and returns null for an id it does
        // not find, so any of these fields can be null. The result is cast to the field's type on
        // assignment, so a view of another type throws ClassCastException here.
        this.menuMain = rootView.findViewById(R.id.menuMain);
        this.buttonPlay = rootView.findViewById(R.id.buttonPlay);
        this.buttonInventions = rootView.findViewById(R.id.buttonInventions);
        this.buttonOptions = rootView.findViewById(R.id.buttonOptions);
        this.buttonMusic = rootView.findViewById(R.id.buttonMusic);
        this.buttonSound = rootView.findViewById(R.id.buttonSound);
        this.menuPlay = rootView.findViewById(R.id.menuPlay);
        this.buttonContinue = rootView.findViewById(R.id.buttonContinue);
        this.buttonNewGame = rootView.findViewById(R.id.buttonNewGame);
        this.buttonCasual = rootView.findViewById(R.id.buttonCasual);
        this.buttonTutorial = rootView.findViewById(R.id.buttonTutorial);
        this.buttonBack = rootView.findViewById(R.id.buttonBack);
        this.menuDiff = rootView.findViewById(R.id.menuDiff);
        this.buttonEasyDif = rootView.findViewById(R.id.buttonEasyDif);
        this.buttonNormalDif = rootView.findViewById(R.id.buttonNormalDif);
        this.buttonHardDif = rootView.findViewById(R.id.buttonHardDif);
        this.buttonRandomDif = rootView.findViewById(R.id.buttonRandomDif);
        this.buttonBackDiff = rootView.findViewById(R.id.buttonBackDiff);
        this.menuInventions = rootView.findViewById(R.id.menuInventions);
        this.textViewInv1 = rootView.findViewById(R.id.textViewInv1);
        this.textViewInv2 = rootView.findViewById(R.id.textViewInv2);
        this.textViewInv3 = rootView.findViewById(R.id.textViewInv3);
        this.textViewInv4 = rootView.findViewById(R.id.textViewInv4);
        this.textViewInv5 = rootView.findViewById(R.id.textViewInv5);
        this.textViewInv6 = rootView.findViewById(R.id.textViewInv6);
        this.backinv = rootView.findViewById(R.id.backinv);
        this.menuOptions = rootView.findViewById(R.id.menuOptions);
        this.buttonPrivacy = rootView.findViewById(R.id.buttonPrivacy);
        this.buttonBack1 = rootView.findViewById(R.id.buttonBack1);
        this.menuPrivacy = rootView.findViewById(R.id.menuPrivacy);
    }

    /**
     * The same view inflate produced; attach this one, or the fields point into a tree that is
     * never shown.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Returns a detached tree that the caller must attach, for example with
     * setContentView(binding.getRoot()). The cast needs the layout's top element to be a
     * RelativeLayout.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the root's layout_ attributes are not applied and
        // the view is not added anywhere.
        View root = inflater.inflate(R.layout.activity_main, null, false);
        return new ActivityMainBinding((RelativeLayout) root);
    }
}
