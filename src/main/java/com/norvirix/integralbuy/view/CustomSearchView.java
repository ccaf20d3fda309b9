package com.norvirix.integralbuy.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirix.integralbuy.R;

/**
 * A search box: a text field whose search key (or Enter) reports the text to the
 * SearchViewListener, and a delete button, shown while there is text, that clears it. When the
 * user empties the field (by editing or with the delete button) the SearchViewEDListener is told;
 * setEdText changes the text without telling it.
 */
public class CustomSearchView extends LinearLayout {
    private EditText etInput;
    private ImageView ivDelete;
    private SearchViewListener searchViewListener;
    private SearchViewEDListener edListener;
    /**
     * Set while setEdText changes the text, so that the change is not taken for the user's.
     */
    private boolean settingText;

    public CustomSearchView(Context context) {
        super(context);
        init(context);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.custom_search_view, this, true);
        etInput = (EditText) findViewById(R.id.search_view_input);
        ivDelete = (ImageView) findViewById(R.id.search_view_delete);
        ivDelete.setVisibility(GONE);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean empty = s.length() == 0;
                ivDelete.setVisibility(empty ? GONE : VISIBLE);
                if (empty && !settingText && edListener != null) {
                    edListener.edCallback();
                }
            }
        });
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    // Enter arrives as a down and an up event; the search runs once, on the down.
                    if (enter && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    hideKeyboard();
                    if (searchViewListener != null) {
                        searchViewListener.onSearch(etInput.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etInput.setText("");
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        }
    }

    /**
     * Shows text in the field, with the cursor at its end.
     */
    public void setEdText(String text) {
        settingText = true;
        try {
            etInput.setText(text);
            etInput.setSelection(etInput.getText().length());
        } finally {
            settingText = false;
        }
    }

    /**
     * The delete button; callers may give it their own click action.
     */
    public ImageView getIvDelete() {
        return ivDelete;
    }

    public void setSearchViewListener(SearchViewListener searchViewListener) {
        this.searchViewListener = searchViewListener;
    }

    public void setEdListener(SearchViewEDListener edListener) {
        this.edListener = edListener;
    }

    public interface SearchViewListener {
        /**
         * text is the field's text as typed, not trimmed.
         */
        void onSearch(String text);
    }

    public interface SearchViewEDListener {
        void edCallback();
    }
}
