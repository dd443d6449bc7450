/*
 * Builds the item-validation pipeline as one CompositeValidator holding three validators, added in
 * this order: file size, empty file and text length.
 */
package com.taldevo.webphone.shareFeed;

import com.taldevo.webphone.shareFeed.presenter.CompositeValidator;
import com.taldevo.webphone.shareFeed.presenter.ConnectionProvider;
import com.taldevo.webphone.shareFeed.presenter.EmptyFileValidator;
import com.taldevo.webphone.shareFeed.presenter.FileSizeValidator;
import com.taldevo.webphone.shareFeed.presenter.ItemValidator;
import com.taldevo.webphone.shareFeed.presenter.TextLengthValidator;

public class PipelineFactory {
    public static ItemValidator createPipeline(ConnectionProvider provider) {
        CompositeValidator validator = new CompositeValidator();
        // Only the file-size check is given the ConnectionProvider; the other two take no
        // arguments.
        validator.add(new FileSizeValidator(provider));
        validator.add(new EmptyFileValidator());
        validator.add(new TextLengthValidator());
        return validator;
    }
}
