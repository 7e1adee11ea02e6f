package com.dormevio.zhiyue.android.api.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.utils.FileUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Reads a content from the server or from the copy stored in a local file: LOCAL reads the stored
 * copy, REMOTE fetches and stores it, REMOTE_ONLY fetches without storing.
 */
public abstract class ContentProviderTemplateMethod<T> {

    public enum ExcuteType {
        LOCAL, REMOTE, REMOTE_ONLY
    }

    final File localFile;

    public ContentProviderTemplateMethod(File localFile) {
        this.localFile = localFile;
    }

    /**
     * A missing stored copy reads as null.
     */
    public T excute(ExcuteType type) throws NetworkUnusableException, IOException, HttpException, DataParserException {
        if (type == ExcuteType.LOCAL) {
            // LOCAL never touches the network.
            return localFile.exists() ? parse(FileUtils.readString(localFile)) : null;
        }
        String content = fetch();
        // Parsed before storing, so content that fails to parse never replaces the stored copy.
        T result = parse(content);
        if (type == ExcuteType.REMOTE) {
            // The raw text is stored, so LOCAL parses it the same way a fetch does.
            FileUtils.writeString(localFile, content);
        }
        return result;
    }

    protected abstract String fetch() throws NetworkUnusableException, IOException, HttpException;

    protected abstract T parse(String content) throws DataParserException;
}
