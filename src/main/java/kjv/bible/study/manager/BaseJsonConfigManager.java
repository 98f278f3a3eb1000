/*
 * Keeps each card's JSON available on the device. isFileExit reports whether the JSON can be had
 * from bundled assets or from a saved copy under the app's private files directory, and when
 * neither exists it queues a download from the card's jsonUrl. The download runs through S3Api on
 * IO schedulers. On success the response data is serialized again with Gson and written on a
 * low-priority executor to a subfolder chosen by card type: devotion, verse, book or audio.
 * loadLocalJson then reads that saved copy back as one string.
 */
package kjv.bible.study.manager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.minovex.library.base.ExecutorUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.TextUtil;
import com.minovex.library.common.network.amazon.S3Api;
import com.minovex.library.common.network.bean.CommonResponse;
import com.minovex.library.common.network.rx.RxHelper;
import com.minovex.library.common.network.rx.subscriber.CommonSubscriber;
import com.socks.library.KLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import kjv.bible.study.audio.model.AudioCard;
import kjv.bible.study.base.App;
import kjv.bible.study.devotion.model.DevotionCard;
import kjv.bible.study.study.model.BaseCard;
import kjv.bible.study.study.model.StudyCard;

public class BaseJsonConfigManager {
    /**
     * Maps a file name to a file in the "devotion" subfolder of the app's private files directory.
     * A null name yields null, which every caller treats as nothing to read or write. The three
     * sibling methods below do the same for "verse", "book" and "audio".
     */
    private static File getLocalDevotionJsonFile(final String fileName) {
        if (fileName == null) {
            return null;
        }
        return new File(App.mContext.getFileStreamPath("devotion") + "/" + fileName);
    }

    private static File getLocalVerseJsonFile(final String fileName) {
        if (fileName == null) {
            return null;
        }
        return new File(App.mContext.getFileStreamPath("verse") + "/" + fileName);
    }

    private static File getLocalBookJsonFile(final String fileName) {
        if (fileName == null) {
            return null;
        }
        return new File(App.mContext.getFileStreamPath("book") + "/" + fileName);
    }

    private static File getLocalAudioJsonFile(final String fileName) {
        if (fileName == null) {
            return null;
        }
        return new File(App.mContext.getFileStreamPath("audio") + "/" + fileName);
    }

    /**
     * Picks the target file from the card type and writes on a low-priority background thread, so
     * the network callback that calls it returns at once. Empty JSON or a null card writes
     * nothing. A card of none of the four types leaves file null, which the file overload ignores.
     */
    private static void saveToLocal(final String json, final BaseCard baseCard) {
        if (TextUtil.isEmpty(json) || baseCard == null) {
            return;
        }
        ExecutorUtil.submitLow(() -> {
            try {
                File file = null;
                if (isDevotionCard(baseCard)) {
                    final DevotionCard devotionCard = (DevotionCard) baseCard;
                    file = getLocalDevotionJsonFile(devotionCard.getJsonFile());
                } else if (isVerseCard(baseCard)) {
                    final StudyCard studyCard = (StudyCard) baseCard;
                    file = getLocalVerseJsonFile(studyCard.getJsonFile());
                } else if (isBookCard(baseCard)) {
                    final BibleCard bibleCard = (BibleCard) baseCard;
                    file = getLocalBookJsonFile(bibleCard.getJsonFile());
                } else if (isAudioCard(baseCard)) {
                    final AudioCard audioCard = (AudioCard) baseCard;
                    file = getLocalAudioJsonFile(audioCard.getServerJsonFile());
                }
                saveToLocal(json, file);
            } catch (final Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        });
    }

    /**
     * Overwrites the whole file with the UTF-8 bytes of json. FileOutputStream cannot create a
     * missing parent folder, which is why isFileExit creates the subfolder before queuing a
     * download. Any failure is printed and swallowed, so the caller cannot tell whether the write
     * happened.
     */
    private static void saveToLocal(final String json, final File file) {
        if (file == null || TextUtil.isEmpty(json)) {
            return;
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(json.getBytes("UTF-8"));
            KLog.w("BaseJsonConfigManager", "save to local, " + file.getName());
        } catch (final Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the saved copy from the files directory, or null for a null card, an unknown card
     * type, a missing file or a read error. Bundled assets are not read here, so a card that
     * isFileExit accepted only because of an asset still yields null.
     */
    protected String loadLocalJson(final BaseCard baseCard) {
        String json = null;
        if (baseCard != null) {
            File file = null;
            if (isDevotionCard(baseCard)) {
                final DevotionCard devotionCard = (DevotionCard) baseCard;
                file = getLocalDevotionJsonFile(devotionCard.getJsonFile());
            } else if (isVerseCard(baseCard)) {
                final StudyCard studyCard = (StudyCard) baseCard;
                file = getLocalVerseJsonFile(studyCard.getJsonFile());
            } else if (isBookCard(baseCard)) {
                final BibleCard bibleCard = (BibleCard) baseCard;
                file = getLocalBookJsonFile(bibleCard.getJsonFile());
            } else if (isAudioCard(baseCard)) {
                final AudioCard audioCard = (AudioCard) baseCard;
                file = getLocalAudioJsonFile(audioCard.getServerJsonFile());
                // Downloads are saved under the server file name, so that copy is tried first; the
                // file named by getJsonFile is used only when the first one does not exist.
                try {
                    if (!file.exists()) {
                        file = getLocalAudioJsonFile(audioCard.getJsonFile());
                    }
                } catch (final Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            json = getFileJson(file);
        }
        return json;
    }

    /**
     * Reads line by line and joins the lines with no separator, so line breaks are dropped: the
     * lines {"a": and 1} become {"a":1}. A null or missing file gives null. json is assigned only
     * after the whole file is read, so a failure part-way through also gives null.
     */
    private String getFileJson(final File file) {
        String json = null;
        if (file == null) {
            return json;
        }
        try {
            if (file.exists()) {
                FileInputStream fis = null;
                InputStreamReader isr = null;
                BufferedReader br = null;
                try {
                    fis = new FileInputStream(file);
                    isr = new InputStreamReader(fis);
                    br = new BufferedReader(isr);
                    String readString = br.readLine(); // 文件第一行
                    final StringBuilder sb = new StringBuilder();
                    while (readString != null) {
                        sb.append(readString);
                        readString = br.readLine();
                    }
                    json = sb.toString();
                } catch (final IOException e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    try {
                        // Closing the BufferedReader also closes the reader and stream beneath it;
                        // fis is closed directly only when the reader chain was never built.
                        if (br != null) {
                            br.close();
                        } else if (fis != null) {
                            fis.close();
                        }
                    } catch (final IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        } catch (final Exception e) {
            ThrowableExtension.printStackTrace(e);
            json = null;
        }
        return json;
    }

    /**
     * Answers whether the card's JSON can be used now, from a bundled asset or a saved copy, and
     * queues a download when neither exists. So false means "not yet" rather than "never". A null
     * card or any exception gives false.
     */
    protected boolean isFileExit(final BaseCard baseCard) {
        boolean result = false;
        if (baseCard != null) {
            try {
                if (isDevotionCard(baseCard)) {
                    final DevotionCard devotionCard = (DevotionCard) baseCard;
                    // Created up front so that a later saveToLocal into this folder can open its
                    // file.
                    File fileTemp = App.mContext.getFileStreamPath("devotion");
                    if (fileTemp != null && !fileTemp.exists()) {
                        fileTemp.mkdir();
                    }
                    // An empty file name leaves result false here, and the verse branch does the
                    // same; the book branch answers true instead.
                    if (!TextUtil.isEmpty(devotionCard.getJsonFile())) {
                        final String json = GsonUtil.loadJSONFromAsset(App.mContext, "data/devotion/" + devotionCard.getJsonFile());
                        if (json == null) {
                            final File file = getLocalDevotionJsonFile(devotionCard.getJsonFile());
                            if (file != null && file.exists()) {
                                result = true;
                            } else {
                                // Nothing records a pending download, so each call made before the
                                // first download is saved queues another one. The lambda's static
                                // type selects the DevotionCard overload of loadFileAndSave.
                                ExecutorUtil.submitLow(() -> {
                                    loadFileAndSave(devotionCard);
                                });
                                result = false;
                            }
                        } else {
                            result = true;
                        }
                    }
                } else if (isVerseCard(baseCard)) {
                    final StudyCard studyCard = (StudyCard) baseCard;
                    File fileTemp = App.mContext.getFileStreamPath("verse");
                    if (fileTemp != null && !fileTemp.exists()) {
                        fileTemp.mkdir();
                    }
                    if (!TextUtil.isEmpty(studyCard.getJsonFile())) {
                        final String json = GsonUtil.loadJSONFromAsset(App.mContext, "data/verse/" + studyCard.getJsonFile());
                        if (json == null) {
                            final File file = getLocalVerseJsonFile(studyCard.getJsonFile());
                            if (file != null && file.exists()) {
                                result = true;
                            } else {
                                ExecutorUtil.submitLow(() -> {
                                    loadFileAndSave(studyCard);
                                });
                                result = false;
                            }
                        } else {
                            result = true;
                        }
                    }
                } else if (isBookCard(baseCard)) {
                    final BibleCard bibleCard = (BibleCard) baseCard;
                    File fileTemp = App.mContext.getFileStreamPath("book");
                    if (fileTemp != null && !fileTemp.exists()) {
                        fileTemp.mkdir();
                    }
                    if (!TextUtil.isEmpty(bibleCard.getJsonFile())) {
                        final String json = GsonUtil.loadJSONFromAsset(App.mContext, "data/book/" + bibleCard.getJsonFile());
                        // Unlike the devotion and verse branches, an empty asset string also
                        // counts as missing here, not only null.
                        if (TextUtil.isEmpty(json)) {
                            final File file = getLocalBookJsonFile(bibleCard.getJsonFile());
                            if (file != null && file.exists()) {
                                result = true;
                            } else {
                                ExecutorUtil.submitLow(() -> {
                                    loadFileAndSave(bibleCard);
                                });
                                result = false;
                            }
                        } else {
                            result = true;
                        }
                    } else {
                        // BibleCard.getJsonFile returns "" rather than null, so a book card with
                        // no file name lands here and is reported as available.
                        result = true;
                    }
                } else if (isAudioCard(baseCard)) {
                    final AudioCard audioCard = (AudioCard) baseCard;
                    File fileTemp = App.mContext.getFileStreamPath("audio");
                    if (fileTemp != null && !fileTemp.exists()) {
                        fileTemp.mkdir();
                    }
                    // For audio the saved copy is checked before the asset, because downloads are
                    // written under the server file name.
                    if (!TextUtil.isEmpty(audioCard.getServerJsonFile())) {
                        final File file = getLocalAudioJsonFile(audioCard.getServerJsonFile());
                        if (file != null && file.exists()) {
                            result = true;
                        } else {
                            // The download is queued even when a bundled asset exists, so the
                            // result below can be true while the server copy is still being
                            // fetched.
                            ExecutorUtil.submitLow(() -> {
                                loadFileAndSave(audioCard);
                            });
                            // The asset is looked up by getJsonFile, not by the server name. For
                            // serverJsonFile "a2.json" and jsonFile "a.json", the saved copy is
                            // audio/a2.json and the asset is data/audio/a.json.
                            final String json = GsonUtil.loadJSONFromAsset(App.mContext, "data/audio/" + audioCard.getJsonFile());
                            result = !TextUtil.isEmpty(json);
                        }
                    }
                }
            } catch (final Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * Fetches the card's JSON from jsonUrl and hands the response data, serialized again by
     * GsonUtil.toJson, to saveToLocal. An empty URL does nothing. A failure is only logged and not
     * retried, so the next isFileExit call for a still-missing file queues another attempt. The
     * three overloads below repeat this for the other card types.
     */
    private static void loadFileAndSave(final StudyCard studyCard) {
        if (studyCard == null || TextUtil.isEmpty(studyCard.getJsonUrl())) {
            return;
        }
        S3Api.s3Server(true).getJsonFile(studyCard.getJsonUrl()).compose(RxHelper.applyIoSchedulers()).subscribe(new CommonSubscriber<CommonResponse>() {
            @Override public void onSuccess(final CommonResponse commonResponse) {
                KLog.e("rlog", "load success json file");
                // Null data writes nothing, so the file stays missing and isFileExit keeps
                // returning false for a card that also has no asset.
                if (commonResponse != null && commonResponse.getData() != null) {
                    final String json = GsonUtil.toJson(commonResponse.getData());
                    BaseJsonConfigManager.saveToLocal(json, studyCard);
                }
            }

            @Override public void onFailure(final Throwable e) {
                KLog.e("rlog", "load failed json file");
                ThrowableExtension.printStackTrace(e);
            }
        });
    }

    private static void loadFileAndSave(final AudioCard audioCard) {
        if (audioCard == null || TextUtil.isEmpty(audioCard.getJsonUrl())) {
            return;
        }
        S3Api.s3Server(true).getJsonFile(audioCard.getJsonUrl()).compose(RxHelper.applyIoSchedulers()).subscribe(new CommonSubscriber<CommonResponse>() {
            @Override public void onSuccess(final CommonResponse commonResponse) {
                KLog.e("rlog", "load success json file");
                if (commonResponse != null && commonResponse.getData() != null) {
                    final String json = GsonUtil.toJson(commonResponse.getData());
                    BaseJsonConfigManager.saveToLocal(json, audioCard);
                }
            }

            @Override public void onFailure(final Throwable e) {
                KLog.e("rlog", "load failed json file");
                ThrowableExtension.printStackTrace(e);
            }
        });
    }

    private static void loadFileAndSave(final DevotionCard devotionCard) {
        if (devotionCard == null || TextUtil.isEmpty(devotionCard.getJsonUrl())) {
            return;
        }
        S3Api.s3Server(true).getJsonFile(devotionCard.getJsonUrl()).compose(RxHelper.applyIoSchedulers()).subscribe(new CommonSubscriber<CommonResponse>() {
            @Override public void onSuccess(final CommonResponse commonResponse) {
                KLog.e("rlog", "load success json file");
                if (commonResponse != null && commonResponse.getData() != null) {
                    final String json = GsonUtil.toJson(commonResponse.getData());
                    BaseJsonConfigManager.saveToLocal(json, devotionCard);
                }
            }

            @Override public void onFailure(final Throwable e) {
                KLog.e("rlog", "load failed json file");
                ThrowableExtension.printStackTrace(e);
            }
        });
    }

    private static void loadFileAndSave(final BibleCard bible) {
        if (bible == null || TextUtil.isEmpty(bible.getJsonUrl())) {
            return;
        }
        S3Api.s3Server(true).getJsonFile(bible.getJsonUrl()).compose(RxHelper.applyIoSchedulers()).subscribe(new CommonSubscriber<CommonResponse>() {
            @Override public void onSuccess(final CommonResponse commonResponse) {
                KLog.e("rlog", "load success json file");
                if (commonResponse != null && commonResponse.getData() != null) {
                    final String json = GsonUtil.toJson(commonResponse.getData());
                    BaseJsonConfigManager.saveToLocal(json, bible);
                }
            }

            @Override public void onFailure(final Throwable e) {
                KLog.e("rlog", "load failed json file");
                ThrowableExtension.printStackTrace(e);
            }
        });
    }

    /**
     * Every method tests the types in the order devotion, verse, book, audio, so a card matching
     * more than one check is handled as the first match.
     */
    private static boolean isDevotionCard(final BaseCard baseCard) {
        return baseCard != null && baseCard instanceof DevotionCard;
    }

    private static boolean isBookCard(final BaseCard baseCard) {
        return baseCard != null && baseCard instanceof BibleCard;
    }

    private static boolean isVerseCard(final BaseCard baseCard) {
        return baseCard != null && baseCard instanceof StudyCard;
    }

    private static boolean isAudioCard(final BaseCard baseCard) {
        return baseCard != null && baseCard instanceof AudioCard;
    }
}
