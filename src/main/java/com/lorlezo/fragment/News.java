/*
 * Lists news items loaded through SkyRequest and opens a detail screen when one is tapped.
 * onCreateView finds the list view and then getNews starts the request. The success callback wraps
 * the result in NewsListAdapter and sets it on the list; the error callback hides the list and
 * shows the error text. Each row carries its NewsList item as a tag, and one shared click listener
 * reads that tag to start NewsDetail with the item's image, title, description and date as extras.
 * A host activity that implements OnFragmentInteractionListener receives onButtonPressed calls
 * while the fragment is attached.
 */
package com.lorlezo.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;
import com.lorlezo.Model.NewsList;
import com.lorlezo.bolorhuu.skydealler.MainActivity;
import com.lorlezo.bolorhuu.skydealler.NewsDetail;
import com.lorlezo.bolorhuu.skydealler.R;
import com.lorlezo.network.SkyRequest;
import com.lorlezo.network.SkyRequestError;

import java.util.List;

public class News extends Fragment {
    private ListView listView;
    /**
     * These row views are fields shared by every getView call, so they only hold the row bound
     * most recently.
     */
    private ImageView image;
    private TextView title, date;
    private NewsListAdapter newsListAdapter;
    private OnFragmentInteractionListener mListener;

    public static News newInstance(String param1, String param2) {
        News fragment = new News();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainActivity)getActivity()).setActionBarTitle("Мэдээ мэдээлэл");
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        // listView must be assigned before getNews runs, since both callbacks use it.
        listView = rootView.findViewById(R.id.listView);
        getNews();
        return rootView;
    }

    /**
     * Does nothing when the host does not implement the listener, or after onDetach has cleared
     * it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, mListener stays null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    public void getNews() {
        SkyRequest.getNews(new SkyRequest.SkyRequestEvent<List<NewsList>>() {
            @Override
            public void onSuccess(List<NewsList> result) {
                System.out.println("result size() ??? " + result.size());
                // Each successful load builds a new adapter, replacing whatever the list showed
                // before.
                newsListAdapter = new NewsListAdapter(getContext(), result);
                listView.setAdapter(newsListAdapter);

            }

            @Override
            public void onError(SkyRequestError error) {
                // On failure the list is hidden, and this code never makes it visible again.
                listView.setVisibility(View.GONE);
                // Any exception thrown while building or showing the toast is logged instead of
                // propagating.
                try {
                    Toast.makeText(getContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.e(VolleyLog.TAG, "toast error");
                }
            }
        }, getActivity());
    }


    public class NewsListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inf;
        private String TAG = getClass().getSimpleName();
        private List<NewsList> newsList;
        private View.OnClickListener clickListener;

        public NewsListAdapter(Context context, List<NewsList> newsList) {
            this.context = context;
            this.newsList = newsList;
            inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // One listener serves every row. It finds the item through the view tag, so getView
            // must set the tag before any click.
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsList item = (NewsList) v.getTag();
                    context.startActivity(new Intent(context, NewsDetail.class)
                            .putExtra("image", item.getImage())
                            .putExtra("title", item.getTitle())
                            .putExtra("desc", item.getDescription())
                            .putExtra("date", item.getDate()));
                }
            };
        }

        public int getCount() {
            return newsList.size();
        }

        public Object getItem(int position) {
            return newsList.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused when one is offered; a new row is inflated only when none
            // is.
            if (convertView == null) {
                convertView = inf.inflate(R.layout.news_item, parent, false);
            }
            title = convertView.findViewById(R.id.title);
            image = convertView.findViewById(R.id.image);
            date = convertView.findViewById(R.id.date);
            title.setText(newsList.get(position).getTitle());
            System.out.println("title" + newsList.get(position).getTitle());
            date.setText(newsList.get(position).getDate());
            System.out.println("date" + newsList.get(position).getDate());
            // With no image URL, the picture is cleared, so a recycled row drops the previous one.
            if (newsList.get(position).getImage() != null) {
                System.out.println("sdvdfvfvfg????" + newsList.get(position).getImage());
                String image_url = newsList.get(position).getImage();
                Glide.with(News.this.getActivity())
                        .load(image_url)
                        .into(image);
            } else {
                Glide.with(News.this.getActivity()).clear(image);
            }
            // The tag is reset on every bind, so a recycled row opens the item it now shows rather
            // than the one it showed earlier.
            convertView.setTag(newsList.get(position));
            convertView.setOnClickListener(clickListener);

            return convertView;
        }

    }
}
