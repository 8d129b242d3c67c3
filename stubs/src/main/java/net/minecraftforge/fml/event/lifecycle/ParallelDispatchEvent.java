// Stand-in for Forge (the host is not available here): a loading event whose queued work runs on the main thread,
// which is where the stand-in host posts it.
package net.minecraftforge.fml.event.lifecycle;

public class ParallelDispatchEvent {
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
