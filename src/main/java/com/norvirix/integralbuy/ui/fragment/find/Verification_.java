/*
 * Subclass of the Verification fragment that supplies its view binding and argument injection
 * through the AndroidAnnotations notifier API. onCreate registers this object with a private
 * notifier and copies whichever of username, phone, uid and tag are present in the arguments
 * bundle. onCreateView inflates the find_verification layout when the superclass returns no view.
 * onViewCreated then fires the notifier, whose onViewChanged callback looks up the five widgets,
 * attaches click handlers and calls init. onDestroyView clears the stored view and widget fields,
 * and the nested builder fills the arguments bundle before the fragment exists.
 */
package com.norvirix.integralbuy.ui.fragment.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvirix.integralbuy.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Verification_
    extends Verification
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys; the builder and injectFragmentArguments_ write the same text as string
     * literals, so both spellings must stay identical.
     */
    public final static String PHONE_ARG = "phone";
    public final static String TAG_ARG = "tag";
    public final static String UID_ARG = "uid";
    public final static String USERNAME_ARG = "username";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration done in init_ lands on it rather
        // than on whatever notifier is current; the previous one is restored after super.onCreate
        // so other objects being set up are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Lookups go through the stored root view, so before onCreateView or after onDestroyView
        // this returns null, and onViewChanged then skips listener setup for those widgets.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; the fallback inflates with
        // attachToRoot false because the fragment manager adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.find_verification, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and widget references once the view is gone lets them be collected
        // while the fragment object lives on; onViewChanged assigns them again when a new view is
        // created.
        contentView_ = null;
        retrieveSecTvUsername = null;
        retrieveSecTvPhone = null;
        verificationInput = null;
        getVerificationCode = null;
        verificationNext = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after super.onViewCreated, so the root is already stored in contentView_ and
        // findViewById can resolve the widgets in onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        retrieveSecTvUsername = ((TextView) hasViews.internalFindViewById(R.id.retrieve_sec_tv_username));
        retrieveSecTvPhone = ((TextView) hasViews.internalFindViewById(R.id.retrieve_sec_tv_phone));
        verificationInput = ((EditText) hasViews.internalFindViewById(R.id.verification_input));
        getVerificationCode = ((TextView) hasViews.internalFindViewById(R.id.get_verification_code));
        verificationNext = ((Button) hasViews.internalFindViewById(R.id.verification_next));
        if (getVerificationCode!= null) {
            getVerificationCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Verification_.this.getVerificationCode();
                }

            }
            );
        }
        if (verificationNext!= null) {
            verificationNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Verification_.this.verificationNext();
                }

            }
            );
        }
        // init runs last, after every widget field is assigned and both click handlers are
        // attached.
        init();
    }

    private void injectFragmentArguments_() {
        // A null bundle skips injection entirely, and any absent key leaves its field untouched.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("username")) {
                username = args_.getString("username");
            }
            if (args_.containsKey("phone")) {
                phone = args_.getString("phone");
            }
            if (args_.containsKey("uid")) {
                uid = args_.getInt("uid");
            }
            if (args_.containsKey("tag")) {
                tag = args_.getInt("tag");
            }
        }
    }

    /**
     * Fluent builder: each setter writes one key into the inherited args bundle and returns itself
     * for chaining, and build creates the subclass and passes that bundle to setArguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, Verification>
    {


        @Override
        public Verification build() {
            Verification_ fragment_ = new Verification_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ username(String username) {
            args.putString("username", username);
            return this;
        }

        public FragmentBuilder_ phone(String phone) {
            args.putString("phone", phone);
            return this;
        }

        public FragmentBuilder_ uid(int uid) {
            args.putInt("uid", uid);
            return this;
        }

        public FragmentBuilder_ tag(int tag) {
            args.putInt("tag", tag);
            return this;
        }

    }

}
