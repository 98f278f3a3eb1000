/*
 * Shows one Bible chapter, or one reading-plan chapter, as a RecyclerView list that mixes verse
 * rows, pericope headers and extra rows. setReadData or setPlanReadData builds the position map
 * itemPointer from the chapter's verses and pericope starts. getItemViewType, onBindViewHolder and
 * the position lookup methods all read that map. reloadAttributeMap then fills per-verse bookmark,
 * note, highlight and map arrays, which binding reads when present. Row selection is kept per
 * adapter position in a SparseBooleanArray, and click toggles report to an
 * ObSelectedChangeListener.
 */
package com.minovex.kjvread.yuku.alkitab.base.widget.verses;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.KJVReadManager;
import com.minovex.kjvread.base.S;
import com.minovex.kjvread.bean.ReadBook;
import com.minovex.kjvread.listener.AttributeListener;
import com.minovex.kjvread.read.view.holder.BookRelatedHolder;
import com.minovex.kjvread.read.view.holder.MarkCompleteHolder;
import com.minovex.kjvread.read.view.holder.VerseTopBlankHolder;
import com.minovex.kjvread.utils.Ari;
import com.minovex.kjvread.utils.IntArrayList;
import com.minovex.kjvread.yuku.alkitab.base.util.Appearances;
import com.minovex.kjvread.yuku.alkitab.base.util.Highlights;
import com.minovex.kjvread.yuku.alkitab.base.util.TargetDecoder;
import com.minovex.kjvread.yuku.alkitab.base.widget.AttributeView;
import com.minovex.kjvread.yuku.alkitab.base.widget.CallbackSpan;
import com.minovex.kjvread.yuku.alkitab.base.widget.FormattedTextRenderer;
import com.minovex.kjvread.yuku.alkitab.base.widget.VerseInlineLinkSpan;
import com.minovex.kjvread.yuku.alkitab.base.widget.VerseItem;
import com.minovex.kjvread.yuku.alkitab.base.widget.VerseRenderer;
import com.minovex.kjvread.yuku.alkitab.base.widget.VerseTextView;
import com.minovex.kjvread.yuku.alkitab.model.PericopeBlock;
import com.minovex.kjvread.yuku.alkitab.model.ProgressMark;
import com.minovex.kjvread.yuku.alkitab.model.SingleChapterVerses;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.V;
import com.socks.library.KLog;

import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.util.ArrayList;
import java.util.Arrays;

import kjv.bible.study.charge.utils.FontUtils;

/**
 * Every adapter position goes through itemPointer: verse entries hold a 0-based verse index,
 * pericope entries hold -(block index + 1), and extra rows use the large sentinel constants below.
 */
@SuppressLint("UseValueOf")
public class VAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = VAdapter.class.getSimpleName();
    private ArrayList<Integer> items = new ArrayList<>();

    // special values stored in itemPointer besides verse indexes (>= 0) and pericope indexes (< 0)
    private final static int ITEM_MARK_AS_READ = 1001;
    private final static int ITEM_GUIDE = 2002;
    private final static int ITEM_VERSE_SPACE = 2004;
    private final static int ITEM_PLAN_TITLE = 2005;
    private final static int ITEM_RELATED = 2006;

    public void setShowMark(boolean showMark) {
        isShowMark = showMark;
    }

    private boolean isShowMark;
    public void setReadBook(ReadBook read){
        this.mRead = read;
    }
    private ReadBook mRead;

    public boolean shouldShowRelated;
    public boolean isStudyMainActivity;

    public interface ObSelectedChangeListener {
        public void onSelected();
    }
    public void setShouldShowRelated(boolean shouldShowRelated) {
        this.shouldShowRelated = shouldShowRelated;
    }
    public void setIsStudyMainActivity(boolean isStudyMainActivity) {
        this.isStudyMainActivity = isStudyMainActivity;
    }

    public void setObSelectedChangeListener(ObSelectedChangeListener listener) {
        mSelectListener = listener;
    }

    private static class VViewHolder extends RecyclerView.ViewHolder {
        TextView lVerseNumber;
        VerseTextView lText;
        AttributeView attributeView;
        VerseItem verseRoot;
        TextView lCaption;
        TextView lParallels;
        TextView readTitle;

        VViewHolder(View itemView) {
            super(itemView);

            lVerseNumber = V.get(itemView, R.id.lVerseNumber);
            lText = V.get(itemView, R.id.lText);
            attributeView = V.get(itemView, R.id.attributeView);
            verseRoot = V.get(itemView, R.id.verseRoot);
            lCaption = V.get(itemView, R.id.lCaption);
            lParallels = V.get(itemView, R.id.lParallels);
            lVerseNumber = V.get(itemView, R.id.lVerseNumber);
            lText = V.get(itemView, R.id.lText);
            readTitle = V.get(itemView, R.id.readTitle);
        }
    }

    /**
     * Per-verse arrays indexed by 0-based verse; each stays null when reloadAttributeMap finds
     * nothing of its kind, and binding then treats every verse as having none.
     */
    private int[] bookmarkCountMap_;
    private int[] noteCountMap_;
    private boolean[] hasMapsMap_;
    private Highlights.Info[] highlightInfoMap_;
    private int ari_bc_;
    private SingleChapterVerses verses_;
    private TIntSet attentionPositions_;
    private long attentionStart_;
    private PericopeBlock[] pericopeBlocks_;
    private CallbackSpan.OnClickListener<Object> parallelListener_;
    private AttributeListener mAttributeListener;
    private VerseInlineLinkSpan.Factory inlineLinkSpanFactory_;
    private ArrayList<Integer> itemPointer;
    private ObSelectedChangeListener mSelectListener;
    private SparseBooleanArray mSelectItems;
    private Context mContext;
    private String mBiblePlanTitle;

    public VAdapter(Context context) {
        mContext = context;
        mSelectItems = new SparseBooleanArray();
    }

    /**
     * The key is an adapter position, so it matches the keys used by onBindViewHolder and
     * setReadData.
     */
    public void setItemChecked(int pos, boolean checked) {
        mSelectItems.put(pos, checked);
    }

    public SparseBooleanArray getCheckedItemPositions() {
        return mSelectItems;
    }

    /**
     * Looks up keys 0 through size()-1 and does not iterate the stored values, so the count
     * matches only when keys run contiguously from 0, as setReadData and setPlanReadData lay them
     * out.
     */
    public int getCheckedItemCount() {
        int count = 0;
        for (int i = 0; i < mSelectItems.size(); i++) {
            if (mSelectItems.get(i)) {
                count ++;
            }
        }
        return count;
    }

    /**
     * The plan title sentinel is checked first; after the sentinels, the sign of the entry
     * separates verses (0 and above) from pericope headers (negative).
     */
    @Override
    public int getItemViewType(int position) {
        int data = itemPointer.get(position);
        if (data == ITEM_PLAN_TITLE) {
            return VAdapter.TYPE_TITLE;
        } else if (position == items.size() - 1) {
            return VAdapter.TYPE_READ_EMPTY;
        } else if (data == ITEM_VERSE_SPACE) {
            return VAdapter.TYPE_VERSE_SPACE;
        } else if (data == ITEM_MARK_AS_READ) {
            return VAdapter.TYPE_MARK_AS_READ;
        } else if (data == ITEM_GUIDE) {
            return VAdapter.TYPE_GUIDE;
        } else if (data == ITEM_RELATED) {
            return VAdapter.TYPE_RELATED;
        } else {
            if (data >= 0) {
                return VAdapter.TYPE_VERSE_NORMAL;
            } else {
                return VAdapter.TYPE_VERSE_PERICOPE;
            }
        }
    }

    private final static int TYPE_VERSE_NORMAL = 0;
    private final static int TYPE_VERSE_PERICOPE = 1;
    private final static int TYPE_MARK_AS_READ = 2;
    private final static int TYPE_GUIDE = 4;
    private final static int TYPE_VERSE_SPACE = 6;
    private final static int TYPE_TITLE = 8;
    private final static int TYPE_READ_EMPTY = 9;
    private final static int TYPE_RELATED = 10;
    /**
     * Verse, pericope, title and empty rows share VViewHolder over different layouts, while the
     * mark-as-read, top-space and related rows build their own holder classes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_VERSE_NORMAL:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_verse_read, parent, false);
                break;
            case TYPE_VERSE_PERICOPE:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_pericope_header, parent, false);
                break;
            case TYPE_MARK_AS_READ:
                return new MarkCompleteHolder(parent, isShowMark, isStudyMainActivity);
            case TYPE_VERSE_SPACE:
                return new VerseTopBlankHolder(parent);
            case TYPE_TITLE:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_title, parent, false);
                break;
            case TYPE_READ_EMPTY:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_read_empty, parent, false);
                break;
            case TYPE_RELATED:
                return new BookRelatedHolder(parent, shouldShowRelated);
            default:
                break;
        }

        return new VViewHolder(view);
    }


    /**
     * Dispatches on the view type of the position, so each case casts the holder to the class that
     * onCreateViewHolder made for that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder , int position) {

        // Guards against binding a position beyond the current map, for example after a reload
        // shortened the list.
        if (position >= itemPointer.size()) {
            return;
        }

        int data = itemPointer.get(position);

        switch (getItemViewType(position)) {
            case TYPE_VERSE_NORMAL: {
                if (holder instanceof VViewHolder) {
                    // data is the 0-based verse index; the ari and the map lookups need the
                    // 1-based verse.
                    int verse_1 = data + 1;
                    boolean isChecked = mSelectItems.get(position);

                    // The lambda captures the position at bind time; toggling reverses its
                    // selection flag, tells the listener, and rebinds that row so the colours
                    // below are redrawn.
                    holder.itemView.setOnClickListener(v -> {
                        mSelectItems.put(position, !mSelectItems.get(position));
                        mSelectListener.onSelected();
                        notifyItemChanged(position);
                    });

                    int ari = Ari.encodeWithBc(ari_bc_, verse_1);
                    // An index past the chapter's verse count yields empty text, which the
                    // collapse check further down turns into a collapsed row.
                    String text = data < verses_.getVerseCount() ? verses_.getVerse(data) : "";
                    String verseNumberText = verses_.getVerseNumberText(data);
                    // Spacing is dropped for the first row and for a verse right after a pericope
                    // header (negative entry); a leading title or space sentinel is positive, so
                    // it keeps spacing.
                    boolean dontPutSpacingBefore = (position > 0 && itemPointer.get(position - 1) < 0) || position == 0;

                    Highlights.Info highlightInfo = highlightInfoMap_ == null ? null : highlightInfoMap_[data];

                    final VerseTextView lText = ((VViewHolder) holder).lText;
                    VerseRenderer.render(lText, ((VViewHolder) holder).lVerseNumber, ari, text, verseNumberText, highlightInfo, isChecked, dontPutSpacingBefore, inlineLinkSpanFactory_, null);
                    Appearances.applyTextAppearance(lText);

                    // A selected verse gets black text on the verse's highlight colour if it has
                    // one, otherwise on the selection colour from preferences.
                    if (isChecked) {
                        lText.setTextColor(0xff000000);

                        int selectedVerseBgDefault = Preferences.getInt(R.string.pref_selectedVerseBgColor_key, R.integer.pref_selectedVerseBgColor_read_default);
                        if (highlightInfo != null) {
                            lText.setBackgroundColor(highlightInfo.colorRgb);
                        } else {
                            lText.setBackgroundColor(selectedVerseBgDefault);
                        }
                    } else {
                        // Recycled rows may carry a previous selection colour, so an unselected
                        // row is reset to transparent.
                        lText.setBackgroundColor(0x00000000);
                    }
                    final AttributeView attributeView = ((VViewHolder) holder).attributeView;
                    attributeView.setBookmarkCount(bookmarkCountMap_ == null ? 0 : bookmarkCountMap_[data]);
                    attributeView.setNoteCount(noteCountMap_ == null ? 0 : noteCountMap_[data]);
                    attributeView.setHasMaps(hasMapsMap_ != null && hasMapsMap_[data]);
                    // The attributes must be set before the collapse check below, which asks the
                    // view whether it shows anything; a verse with empty text and no attributes is
                    // collapsed.
                    attributeView.setAttributeListener(mAttributeListener, ari);

                    ((VViewHolder) holder).verseRoot.setCollapsed(text.length() == 0 && !attributeView.isShowingSomething());

                    // Always calls callAttention, with 0 when this position is not marked, so a
                    // recycled view does not keep another row's attention effect.
                    if (attentionStart_ != 0 && attentionPositions_ != null && attentionPositions_.contains(position)) {
                        ((VViewHolder) holder).verseRoot.callAttention(attentionStart_);
                    } else {
                        ((VViewHolder) holder).verseRoot.callAttention(0);
                    }
                }

                break;
            }
            case TYPE_VERSE_PERICOPE: {
                // Reverses the encoding from makeItemPointer: entry -1 is block 0 and entry -3 is
                // block 2.
                final PericopeBlock pericopeBlock = pericopeBlocks_[-data - 1];

                ((VViewHolder)holder).lCaption.setText(FormattedTextRenderer.render(pericopeBlock.title));
                Appearances.applyPericopeTitleAppearance(((VViewHolder)holder).lCaption);

                // With no parallels the line is hidden; otherwise the references are joined with
                // "; " inside parentheses.
                if (pericopeBlock.parallels.length == 0) {
                    ((VViewHolder)holder).lParallels.setVisibility(View.GONE);
                } else {
                    ((VViewHolder)holder).lParallels.setVisibility(View.VISIBLE);

                    // lParallels contains list of parallel references in parentheses, like this: (baca juga Matius 4:10,5:6)
                    SpannableStringBuilder sb = new SpannableStringBuilder("(");
                    final int len = pericopeBlock.parallels.length;
                    for (int j = 0; j < len; j++) {
                        final String parallel = pericopeBlock.parallels[j];
                        if (j > 0) {
                            // break longer lists into two lines
                            boolean addLineBreak = false;
                            // Lists of 4 break before the 3rd item, and lists of 5 or 6 before the
                            // 4th; for 6 items that gives three per line, and other lengths stay
                            // on one line.
                            if (len == 6 && j == 3) {
                                addLineBreak = true;
                            } else if (len == 4 && j == 2) {
                                addLineBreak = true;
                            } else if (len == 5 && j == 3) {
                                addLineBreak = true;
                            }

                            sb.append(addLineBreak? "; \n": "; ");
                        }

                        // Each reference gets its own clickable span, so the separators themselves
                        // are not clickable.
                        appendParallel(sb, parallel);
                    }
                    sb.append(')');
                    ((VViewHolder)holder).lParallels.setText(sb, TextView.BufferType.SPANNABLE);
                    Appearances.applyPericopeParallelTextAppearance(((VViewHolder)holder).lParallels);
                }
                break;
            }
            // The mark-as-read row binds against the current ReadBook from setReadBook.
            case TYPE_MARK_AS_READ: {
                ((MarkCompleteHolder) holder).bind(mRead);
                KLog.d("show item TYPE_MARK_AS_READ");
                break;
            }
            case TYPE_VERSE_SPACE:{
                ((VerseTopBlankHolder)holder).bind();
                break;
            }
            // The title row shows the book title passed to setPlanReadData.
            case TYPE_TITLE: {
                ((VViewHolder)holder).readTitle.setText(mBiblePlanTitle);
                ((VViewHolder)holder).readTitle.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
                break;
            }
            case TYPE_RELATED: {
                ((BookRelatedHolder) holder).bind(mRead);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Before either data setter runs, the map is null and the list is empty.
        return itemPointer == null ? 0 : itemPointer.size();
    }

    /**
     * @param pericopeBlocks the object array will be kept, do not attempt to modify the contents later
     * @param nblock         please specify because pericopeAris and pericopeBlocks are allowed to be bigger than actual number
     */
    synchronized void setReadData(int ari_bc, SingleChapterVerses verses, int[] pericopeAris, PericopeBlock[] pericopeBlocks, int nblock) {
        // Replaces the chapter wholesale; the pericope array is stored as given, and
        // makeItemPointer throws if the pericope aris do not line up with the verses.
        ari_bc_ = ari_bc;
        verses_ = verses;
        pericopeBlocks_ = pericopeBlocks;

        // algorithm to insert pericopes in between verses
        // runtime: O(n)
        itemPointer = makeItemPointer(verses_.getVerseCount(), pericopeAris, pericopeBlocks, nblock);

        // Attention marks refer to positions in the previous map, so they are cleared together
        // with their start time.
        attentionStart_ = 0;
        if (attentionPositions_ != null) {
            attentionPositions_.clear();
        }
        // Selection keys are filled with false for each position of the fresh map, before the
        // optional leading or trailing rows are inserted.
        mSelectItems.clear();
        for (int i = 0; i < itemPointer.size(); i++) {
            mSelectItems.put(i, false);
        }
        // The top space row goes in at position 0, which moves every verse down by one adapter
        // position.
        if (isShowMark) {
            itemPointer.add(0, new Integer(ITEM_VERSE_SPACE));
        }
        // The related row is appended after the mark-as-read entry that makeItemPointer puts at
        // the end.
        if (shouldShowRelated) {
            itemPointer.add(new Integer(ITEM_RELATED));
        }
        notifyDataSetChanged();
    }

    /**
     * Works like setReadData, except that the plan title row is always inserted at position 0 and
     * no top space row is added.
     */
    synchronized void setPlanReadData(String book_Title, int ari_bc, SingleChapterVerses verses, int[] pericopeAris, PericopeBlock[] pericopeBlocks, int nblock) {
        mBiblePlanTitle = book_Title;
        ari_bc_ = ari_bc;
        verses_ = verses;
        pericopeBlocks_ = pericopeBlocks;

        // algorithm to insert pericopes in between verses
        // runtime: O(n)
        itemPointer = makeItemPointer(verses_.getVerseCount(), pericopeAris, pericopeBlocks, nblock);

        attentionStart_ = 0;
        if (attentionPositions_ != null) {
            attentionPositions_.clear();
        }
        mSelectItems.clear();
        for (int i = 0; i < itemPointer.size(); i++) {
            mSelectItems.put(i, false);
        }
        itemPointer.add(0, new Integer(ITEM_PLAN_TITLE));
        if (shouldShowRelated) {
            itemPointer.add(new Integer(ITEM_RELATED));
        }
        notifyDataSetChanged();
    }

    /**
     * Needs setReadData or setPlanReadData to have run first; ari_bc_ still 0 means no chapter is
     * loaded, so it returns at once.
     */
    synchronized void reloadAttributeMap() {
        if (ari_bc_ == 0) return;

        SingleChapterVerses verses = verses_;
        int verse_count = verses.getVerseCount();

        int[] bookmarkCountMap = null;
        int[] noteCountMap = null;
        Highlights.Info[] highlightColorMap = null;

        int ari_bc = ari_bc_;
        int nmarkers = S.getDb().countMarkersForBookChapter(ari_bc);
        // Clearing the low byte gives the chapter's lowest ari and setting it gives the highest;
        // marks are kept when they are at least the minimum and below the maximum.
        int ari_min = ari_bc & 0x00ffff00;
        int ari_max = ari_bc | 0x000000ff;

        // The three marker arrays are allocated only when the database reports markers for this
        // chapter, so a chapter without markers leaves all three null.
        if (nmarkers > 0) {
            bookmarkCountMap = new int[verse_count];
            noteCountMap = new int[verse_count];
            highlightColorMap = new Highlights.Info[verse_count];

            S.getDb().putAttributes(ari_bc, bookmarkCountMap, noteCountMap, highlightColorMap);
        }

        int[] progressMarkBitsMap = null;

        for (ProgressMark progressMark : S.getDb().listAllProgressMarks()) {
            int ari = progressMark.ari;
            if (ari < ari_min || ari >= ari_max) {
                continue; // not the same book + chapter, ignore
            }

            if (progressMarkBitsMap == null) {
                progressMarkBitsMap = new int[verse_count];
            }

            // The verse in the ari is 1-based; offsets at or past the verse count are logged and
            // skipped.
            int mapOffset = Ari.toVerse(ari) - 1;
            if (mapOffset >= progressMarkBitsMap.length) {
                Log.e(TAG, "(for progressMarkBitsMap:) mapOffset out of bounds: " + mapOffset + " happened on ari 0x" + Integer.toHexString(ari));
            } else {
                // The bit is 8 plus the preset id, so preset 2 on verse 5 sets bit 10 (0x400) at
                // offset 4.
                progressMarkBitsMap[mapOffset] |= 1 << (8 + progressMark.preset_id); // keep bits 8..31 for the progress mark ids
            }
        }

        int[] aris = null;
        boolean[] hasMapsMap = null;
        final ContentResolver cr = KJVReadManager.getInstance().getApplication().getContentResolver();
        // Asks a maps content provider which aris of this chapter have maps; a null cursor leaves
        // hasMapsMap null.
        final Uri uri = Uri.parse("content://palki.maps/exists?ari=" + ari_bc_);
        final Cursor c = cr.query(uri, null, null, null, null);

        // Only the first row is read, and its "aris" column holds a JSON int array that Gson
        // parses.
        if (c != null) {
            int col_aris = c.getColumnIndexOrThrow("aris");
            if (c.moveToNext()) {
                final String aris_json = c.getString(col_aris);
                aris = GsonUtil.getInstance().fromJson(aris_json, int[].class);
            }
            c.close();
        }

        // Each listed ari flags its verse; out-of-range offsets are logged and ignored, as with
        // progress marks.
        if (aris != null) {
            hasMapsMap = new boolean[verse_count];
            for (final int ari : aris) {
                int mapOffset = Ari.toVerse(ari) - 1;
                if (mapOffset >= hasMapsMap.length) {
                    Log.e(TAG, "(for hasMapsMap:) mapOffset out of bounds: " + mapOffset + " happened on ari 0x" + Integer.toHexString(ari));
                } else {
                    hasMapsMap[mapOffset] = true;
                }
            }
        }

        // All four maps are assigned together after they are complete, so binding sees either the
        // old set or the new one, then the list redraws.
        bookmarkCountMap_ = bookmarkCountMap;
        noteCountMap_ = noteCountMap;
        highlightInfoMap_ = highlightColorMap;
        hasMapsMap_ = hasMapsMap;

        notifyDataSetChanged();
    }

    /**
     * Each listener setter redraws the list, because the listeners are attached to spans and views
     * during binding.
     */
    void setParallelListener(CallbackSpan.OnClickListener<Object> parallelListener) {
        parallelListener_ = parallelListener;
        notifyDataSetChanged();
    }

    void setmAttributeListener(AttributeListener attributeListener) {
        mAttributeListener = attributeListener;
        notifyDataSetChanged();
    }

    void setInlineLinkSpanFactory(VerseInlineLinkSpan.Factory factory) {
        inlineLinkSpanFactory_ = factory;
        notifyDataSetChanged();
    }

    /**
     * Given a verse number (1-based), find a position in the adapter, respecting pericopes.
     * If the position is a pericope itself, the position of the pericope (NOT the position
     * of the verse) is returned.
     * <p/>
     * return an adapter index (>=0), or -1 if not found
     */
    int getPositionOfPericopeBeginningFromVerse(int verse_1) {
        // Returns -1 until a data setter has built the map.
        if (itemPointer == null) return -1;

        int verse_0 = verse_1 - 1;

        for (int i = 0, len = itemPointer.size(); i < len; i++) {
            int data = itemPointer.get(i);

            if (data == verse_0) {
                // see if preceded by pericope items
                for (int j = i - 1; j >= 0 && itemPointer.get(j) < 0; j--) {
                    // Walks back over the run of negative entries just before the verse; for a map
                    // [-1, -2, 0, ...] and verse 1, the verse sits at 2 and the result is 0.
                    i = j;
                }

                return i;
            }
        }

        // verse position not found, return -1 (not found)
        return -1;
    }

    /**
     * Given a verse number (1-based), find a position in the adapter, ignoring pericopes.
     * <p/>
     * @return an adapter index (>=0), or -1 if not found
     */
    int getPositionIgnoringPericopeFromVerse(int verse_1) {
        // Returns the verse row itself even when pericope headers come before it, or -1 if the
        // verse is absent.
        if (itemPointer == null) return -1;

        int verse_0 = verse_1 - 1;

        for (int i = 0, len = itemPointer.size(); i < len; i++) {
            int data = itemPointer.get(i);
            if (data == verse_0) {
                return i;
            }
        }

        // verse position not found, return -1 (not found)
        return -1;
    }

    /**
     * works ok even if position is pericope. The position of the next verse will be used.
     */
    int getVerseFromPosition(int position) {
        // Returns 0 for no map or a negative position; positions past the end are clamped to the
        // last item.
        if (itemPointer == null || position < 0) {
            return 0;
        }

        if (position >= itemPointer.size()) {
            position = itemPointer.size() - 1;
        }

        int data = itemPointer.get(position);
        // Pericopes (negative) and sentinel rows (1001 and above) are not verses, so the scan
        // moves forward to the next real verse and returns it 1-based.
        if (data < 0 || data >= ITEM_MARK_AS_READ) { // if position is a pericope or a marker item
            for (int j = position + 1; j < itemPointer.size(); j++) {
                data = itemPointer.get(j);
                if (data >= 0 && data < ITEM_MARK_AS_READ) return data + 1;
            }

            // still not found? this is at the last position?
            Log.w(TAG, "pericope title at the last position? does not make sense.");
            // Reached when no verse follows, for example from the trailing mark-as-read or related
            // row.
            return 0;

        } else {
            return data + 1;
        }
    }

    /**
     * Marks the verse row found while ignoring pericopes, not its header, so the effect lands on
     * the verse text.
     */
    void callAttentionForVerse(int verse_1) {
        int pos = getPositionIgnoringPericopeFromVerse(verse_1);
        if (pos != -1) {
            if (attentionPositions_ == null) {
                attentionPositions_ = new TIntHashSet();
            }

            // Positions add up in the set until the next data setter clears it, and all of them
            // share the newest start time.
            attentionPositions_.add(pos);
            attentionStart_ = System.currentTimeMillis();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for any verse number outside 1 to the loaded verse count, or when no chapter is
     * loaded.
     */
    String getVerseText(int verse_1) {
        return verses_ != null && verse_1 >= 1 && verse_1 <= verses_.getVerseCount() ? verses_.getVerse(verse_1 - 1) : null;
    }

    /**
     * @param nverse number of verses
     * @param nblock please specify because pericopeAris and pericopeBlocks are allowed to be bigger than actual number
     */
    private ArrayList<Integer> makeItemPointer(int nverse, int[] pericopeAris, PericopeBlock[] pericopeBlocks, int nblock) {
        // One slot per verse, one per pericope actually used, and one extra for the mark-as-read
        // entry at the end.
        int res[] = new int[nverse + nblock + 1];
        int pos_itemPointer = 0; // position in res
        int pos_verse = 0; // position among actual verses
        int pos_block = 0; // position among pericopes

        while (true) {
            // a pericope starting at the current verse is placed before it
            if (pos_block < nblock && Ari.toVerse(pericopeAris[pos_block]) - 1 == pos_verse) {
                // A pericope whose 1-based verse equals pos_verse + 1 goes before that verse;
                // consecutive blocks on the same verse are all emitted before it.
                res[pos_itemPointer++] = -pos_block - 1;
                pos_block++;
                continue;
            }

            // Verse indexes run from 0 through nverse, one more than the verse count, to fill the
            // extra slot that is overwritten below.
            if (pos_verse >= nverse + 1) {
                break;
            }

            res[pos_itemPointer++] = pos_verse++;
        }

        // Any pericope that never matched a verse, for example one out of order or past the
        // chapter end, leaves slots unfilled and throws here.
        if (res.length != pos_itemPointer) {
            String message = "Algorithm to insert pericopes error!!" +
                    " pos_itemPointer=" + pos_itemPointer +
                    " pos_verse=" + pos_verse +
                    " pos_block=" + pos_block +
                    " nverse=" + nverse +
                    " nblock=" + nblock +
                    " pericopeAris:" + Arrays.toString(pericopeAris) +
                    " pericopeBlocks:" + Arrays.toString(pericopeBlocks);

            throw new RuntimeException(message);
        }

        // With three verses and one pericope on verse 1, res is [-1, 0, 1, 2, 3] and becomes [-1,
        // 0, 1, 2, 1001].
        res[res.length - 1] = ITEM_MARK_AS_READ;

        ArrayList<Integer> arra = new ArrayList<>();
        for (int re : res) {
            arra.add(re);
        }
        return arra;
    }

    /**
     * The span covers only the text appended in this call, from the length recorded at entry to
     * the new end.
     */
    private void appendParallel(SpannableStringBuilder sb, String parallel) {
        int sb_len = sb.length();
        // An "@target display" entry shows only the text after the first space, and the span
        // carries the first value of the decoded target ranges.
        if (parallel.startsWith("@")) {
            int targetEndPos = parallel.indexOf(' ', 1);
            if (targetEndPos != -1) {
                String target = parallel.substring(1, targetEndPos);
                IntArrayList ariRanges = TargetDecoder.decode(target);
                if (ariRanges != null && ariRanges.size() != 0) {
                    String display = parallel.substring(targetEndPos + 1);
                    sb.append(display);
                    sb.setSpan(new CallbackSpan<>(ariRanges.get(0), parallelListener_), sb_len, sb.length(), 0);
                    return;
                }
            }
        }

        // Entries without "@", without a space, or whose target decodes to nothing are shown in
        // full, and the raw string is passed to the listener.
        sb.append(parallel);
        sb.setSpan(new CallbackSpan<>(parallel, parallelListener_), sb_len, sb.length(), 0);
    }
}
