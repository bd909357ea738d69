/*
 * Shows one page of emoji as a five-column grid and reports a tapped emoji to the host Activity.
 * The page type goes into the arguments bundle in newInstance, is read back in onCreate and is
 * returned unchanged with each selection. onAttach requires the host to implement
 * EmoticonListener, and onDetach drops that reference.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.chat.adapter.BaseListAdapter;
import app.chat.adapter.EmoticonEvents;
import app.chat.adapter.IntegerListAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 * 表情碎片页
 *
 * 每个碎片内包含一个分页的表情/
 * 点击某个表情，把它回调给外部。
 * 注意：
 * 1. 表情分页的类型，由外部传入。
 * */
public class EmoticonFragment extends Fragment {

    // 表情选择回调接口
    public interface EmoticonListener {
        void onEmoticonSelected(int emoticonType, String emoticon);
    }

    // Fragment函数重载
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments emoticonType keeps its default of 0, so a fragment made by the plain
        // constructor reports type 0.
        if (getArguments() != null) {
            emoticonType = getArguments().getInt(ARG_EMOTICON_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so a later request returns the same grid and
        // setupRecycler runs once per fragment instance.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(LayoutIds.layoutEmoticonGrid, container, false);

            // 表情网格
            RecyclerView rvEmoticonGrid = rootView.findViewById(ViewIds.emoticonGrid);
            // The 80 emoji plus the 10 blank cells added in setupRecycler fill exactly 18 rows of
            // five.
            rvEmoticonGrid.setLayoutManager(new GridLayoutManager(getContext(), 5));

            // 填充表情列表内容
            setupRecycler(rvEmoticonGrid);
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive selections, before any tap can happen.
        if (context instanceof EmoticonListener) {
            listener = (EmoticonListener) context;
        } else {
            throw new RuntimeException("must implement OnFragmentInteractionListener");
        }
    }

    // 静态参数常量
    private static final String ARG_EMOTICON_TYPE = "emoticonType";

    // 静态工厂
    public static EmoticonFragment newInstance(int emoticonType) {
        // Storing the type in the arguments bundle lets it survive the system recreating the
        // fragment.
        EmoticonFragment emoticonFragment = new EmoticonFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_EMOTICON_TYPE, emoticonType);
        emoticonFragment.setArguments(args);
        return emoticonFragment;
    }

    // Emoji表情编码列表
    public static List<Integer> buildEmojiCodes() {
        List<Integer> emojiCodes = new ArrayList<>();
        // The inclusive range 0x1F600 to 0x1F64F is 80 code points, returned in a new list that
        // the caller can append to.
        for (int i = 0x1f600; i <= 0x1f64f; ++i) {
            emojiCodes.add(i);
        }
        return emojiCodes;
    }

    // emoji表情转换表情
    public static String toEmojiString(int emoji) {
        // Code points above 0xFFFF do not fit in one Java char, so toChars returns a surrogate
        // pair; 0x1F600 becomes a two-char String.
        return new String(Character.toChars(emoji));
    }

    // 表情设置
    public void setupRecycler(RecyclerView adEmoticonGrid) {
        // 表情列表模型数据
        emoticons = buildEmojiCodes();
        // Ten blank cells are appended after the emoji, and 0 is the marker that the click handler
        // ignores.
        for (int i = 0; i < 10; ++i) {
            emoticons.add(0);
        }

        // 填充表情列表数据
        BaseListAdapter<Integer> adapter = new IntegerListAdapter(getContext(), emoticons);
        adapter.setHolderListener(new EmoticonEvents.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                int emoji = emoticons.get(position);
                if (emoji == 0) {
                    return;
                }
                // 返回选择到的表情
                listener.onEmoticonSelected(emoticonType, toEmojiString(emoji));
            }
        });
        adEmoticonGrid.setAdapter(adapter);
    }


    // 列表内容
    public List<Integer> emoticons;
    // 表情分页的类型
    public int emoticonType;
    // 表情选择监听器
    public EmoticonListener listener;
    // 根视图
    public View rootView;
}
