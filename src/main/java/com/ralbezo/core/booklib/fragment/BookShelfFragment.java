/*
 * Lists the shelved books by title in a plain ListView. initData loads the books with
 * TagBooksInfo.GetBookInfoList(0), keeps them in books and builds the row titles from that same
 * list in the same order. Because of that order, the click listener can map a row position
 * straight back to its book and open it through CommandHelper.
 */
package com.ralbezo.core.booklib.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseFragment;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.bean.TagBooksInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookshelf tab: the shelved books, last read first; a tap opens a book where it was left.
 */
public class BookShelfFragment extends BaseFragment {
    private ListView listview;
    private CommandHelper helper;
    /**
     * Starts as an empty list, and each initData call replaces it as a whole.
     */
    private List<TagBooksInfo> books = new ArrayList<TagBooksInfo>();

    @Override
    public void dealBeforeInitView() {
        helper = new CommandHelper(getActivity(), null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookshelf;
    }

    @Override
    protected void initView(View view) {
        listview = view.findViewById(R.id.listview);
    }

    @Override
    public void dealAfterInitView() {
    }

    /**
     * Runs again on every return to the tab, so a book shelved meanwhile shows.
     */
    @Override
    protected void initData() {
        books = TagBooksInfo.GetBookInfoList(0);
        List<String> titles = new ArrayList<String>();
        for (TagBooksInfo book : books) {
            titles.add(book.getBookTitle());
        }
        // A new adapter is built on every call, so the rows always match the books list just read.
        listview.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void initListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TagBooksInfo book = books.get(position);
                // Passes the book's stored last-read chapter id, so the book opens at that
                // chapter.
                helper.OpenBook(book.getBookType(), book.getBookID(), book.getBookTitle(), book.getBookImg(), book.getLastReadChapterID(), "0");
            }
        });
    }

    @Override
    protected void initImmersionBar() {
    }
}
