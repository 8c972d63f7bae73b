package com.norvalia.callback;

/** Told which item of BasePage.showPickerDialog was picked. */
public interface OptionSelectListener {
    void onOptionSelected(int position);
}
