/*
 * Action strings for the intents and broadcasts passed between the activities and MediaService,
 * plus a broadcast action for playing a new track and an int id named FOREGROUND_SERVICE.
 */
package beatbox.neelay.beatbox;

public class Constants {
    public interface ACTION {
         String PLAYLISTCHILD = "beatbox.neelay.dummybeat.PLAYLISTCHILD";

            String MY_ACTION = "beatbox.neelay.dummybeat.MY_ACTION";

           /**
            * Main2Activity rereads Singleton and refreshes the now-playing screen when this
            * broadcast arrives.
            */
           String MY_FRONT = "beatbox.neelay.dummybeat.MY_Boy";

        String MAIN_ACTION = "beatbox.neelay.finished.main";

        String BROADCAST_ACTION = "beatbox.neelay.dummybeat.datasend";

        /**
         * Main2Activity broadcasts this with an int extra named seekpos when the user drags the
         * seek bar.
         */
        String BROADCAST_SEEKBAR  = "beatbox.neelay.dummybeat.seekbar";

        String STARTFOREGROUND_ACTION = "beatbox.neelay.dummybeat.startforeground";
        String STOPFOREGROUND_ACTION = "beatbox.neelay.dummybeat.stopforeground";

        String ACTION_PLAY = "beatbox.neelay.dummybeat.ACTION_PLAY";

        String ACTION_PAUSE = "beatbox.neelay.dummybeat.ACTION_PAUSE";

        String ACTION_PREVIOUS = "beatbox.neelay.dummybeat.ACTION_PREVIOUS";

        String ACTION_NEXT = "beatbox.neelay.dummybeat.ACTION_NEXT";

        String ACTION_STOP = "beatbox.neelay.dummybeat.ACTION_STOP";
    }

    public interface NOTIFICATION_ID {
        String Broadcast_PLAY_NEW_AUDIO = "beatbox.neelay.dummybeat.PlayNewAudio";

        int FOREGROUND_SERVICE = 101;
    }


}
